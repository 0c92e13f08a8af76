package ctrip.android.location;

/** Lets a caller take over the location permission request of a locate call (none: the app's own). */
public interface ILocationPermissionHandler {
}
