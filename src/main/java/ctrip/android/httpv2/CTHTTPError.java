package ctrip.android.httpv2;

public class CTHTTPError<T extends CTHTTPRequest> {
    public CTHTTPException exception;
    /**
     * -1 while no HTTP status is known.
     */
    public int statusCode = -1;
    public boolean fromOnRoad;
}
