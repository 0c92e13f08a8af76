package ctrip.android.location;

import ctrip.foundation.storage.CTKVStorage;

/** Coordinate checks, and the mock position a debug build may set. */
public class CTLocationUtil {

    static final String MOCK_DOMAIN = "CTLocationMock";

    /** A real position: inside the lat/lng ranges and not the 0,0 placeholder. */
    public static boolean isValidLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        double lat = coordinate.latitude;
        double lng = coordinate.longitude;
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return false;
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return false;
        }
        return !(Math.abs(lat) < 1e-6 && Math.abs(lng) < 1e-6);
    }

    /** The mock position stored by the debug tools (domain CTLocationMock, keys lat/lng), or null. */
    public static CTCoordinate2D getMockCoordinate() {
        String lat = CTKVStorage.getInstance().getString(MOCK_DOMAIN, "lat", "");
        String lng = CTKVStorage.getInstance().getString(MOCK_DOMAIN, "lng", "");
        if (lat.isEmpty() || lng.isEmpty()) {
            return null;
        }
        try {
            CTCoordinate2D coordinate = new CTCoordinate2D(Double.parseDouble(lng), Double.parseDouble(lat));
            return isValidLocation(coordinate) ? coordinate : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
