package com.ctrip.ct.ride.model;

/** A page's new destination for the ride in progress. */
public class ModifyDestination {
    public String orderNumber;
    public String address;
    public String name;
    public double latitude;
    public double longitude;
    public String coordinateType;
}
