/*
 * Serializable longitude/latitude pair with public fields. The no-argument constructor leaves both
 * at 0.0.
 */
package ctrip.business.pic.edit.imagesedit.model;

import java.io.Serializable;

/**
 * A place where a photo was taken.
 */
public class Coordinate implements Serializable {
    public double longitude;
    public double latitude;

    public Coordinate() {
    }

    public Coordinate(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
