/*
 * Mutable Parcelable bean that carries a place-choice request between components. It holds the
 * page's callback name, the type, the starting coordinates and address, and the city-info url.
 * writeToParcel and the Parcel constructor must use the same field order, because a Parcel is read
 * back in the order it was written.
 */
package com.ctrip.ct.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page's request to choose a pick-up (type 0) or drop-off (type 1) place: the page's function
 * that gets the choice, the place to start from, and the url that names the city of a place.
 */
public class PickupLocationBean implements Parcelable {
    private String callbackFunction;
    private int type;
    private double latitude;
    private double longitude;
    private String address;
    private String getCityInfoURL;

    public PickupLocationBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both.
     */
    protected PickupLocationBean(Parcel in) {
        callbackFunction = in.readString();
        type = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        getCityInfoURL = in.readString();
    }

    /**
     * Android finds CREATOR by reflection to rebuild the bean from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<PickupLocationBean> CREATOR = new Creator<PickupLocationBean>() {
        @Override
        public PickupLocationBean createFromParcel(Parcel in) {
            return new PickupLocationBean(in);
        }

        @Override
        public PickupLocationBean[] newArray(int size) {
            return new PickupLocationBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callbackFunction);
        dest.writeInt(type);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(getCityInfoURL);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    public String getCallbackFunction() {
        return callbackFunction;
    }

    public void setCallbackFunction(String callbackFunction) {
        this.callbackFunction = callbackFunction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGetCityInfoURL() {
        return getCityInfoURL;
    }

    public void setGetCityInfoURL(String getCityInfoURL) {
        this.getCityInfoURL = getCityInfoURL;
    }
}
