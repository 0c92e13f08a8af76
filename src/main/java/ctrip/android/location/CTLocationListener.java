package ctrip.android.location;

/** Results of a locate request; override the ones needed. */
public abstract class CTLocationListener {

    public void onCoordinateSuccess(CTCoordinate2D coordinate) {
    }

    public void onGeoAddressSuccess(CTGeoAddress geoAddress) {
    }

    public void onLocationCtripCity(CTCtripCity ctripCity) {
    }

    public void onLocationFail(CTLocation.CTLocationFailType failedType) {
    }
}
