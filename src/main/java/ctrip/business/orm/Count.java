package ctrip.business.orm;

/**
 * One row of a count query ("select count(*) as count ...").
 */
public class Count {
    public int count;
}
