package ctrip.android.location;

/** The business city a position falls in. */
public class CTCtripCity {
    public String cityName;
    public String cityId;
}
