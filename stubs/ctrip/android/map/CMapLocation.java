/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map;

import ctrip.android.location.CTCoordinate2D;

/** The "my location" layer of a map. */
public class CMapLocation {
    private boolean directionEnabled;
    private boolean shown;
    private CTCoordinate2D location;

    public void enableLocationDirection(boolean enable) {
        directionEnabled = enable;
    }

    public boolean isLocationDirectionEnabled() {
        return directionEnabled;
    }

    /** Shows the layer at the last known location. */
    public void performMyLocation() {
        shown = true;
    }

    public void remove() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public CTCoordinate2D getLocation() {
        return location;
    }

    private void showLocationMarker(CTCoordinate2D coordinate, boolean primitive) {
        this.location = coordinate;
        this.shown = true;
    }
}
