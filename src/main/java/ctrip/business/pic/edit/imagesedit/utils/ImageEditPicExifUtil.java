/*
 * Reads the GPS position stored in a photo's EXIF data and turns it into signed decimal degrees.
 * getPhotoLocation reads the four GPS tags with ExifInterface. It passes each coordinate string,
 * with its hemisphere reference, to convertRationalLatLonToFloat, which sums degrees, minutes and
 * seconds. A missing tag, an unreadable file or a coordinate that converts to exactly 0 yields
 * null instead of a Coordinate.
 */
package ctrip.business.pic.edit.imagesedit.utils;

import android.media.ExifInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.pic.edit.imagesedit.model.Coordinate;

public class ImageEditPicExifUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Expects three comma-separated rationals such as "31/1,12/1,30/1". With ref "S" that gives
     * -(31 + 12/60 + 30/3600) = -31.2083. Null input, fewer than three parts, a part without "/"
     * or an unparsable number is caught and returns 0.0.
     */
    public static double convertRationalLatLonToFloat(String rational, String ref) {
        Object res = PatchProxy.proxy(new Object[]{rational, ref}, null, changeQuickRedirect, true, 46808, new Class[]{String.class, String.class}, Double.TYPE);
        if (((PatchProxyResult) res).isSupported) {
            return ((Double) ((PatchProxyResult) res).result).doubleValue();
        }
        try {
            String[] split = rational.split(",");
            String[] split2 = split[0].split("/");
            double parseDouble = Double.parseDouble(split2[0].trim()) / Double.parseDouble(split2[1].trim());
            String[] split3 = split[1].split("/");
            double parseDouble2 = parseDouble + (Double.parseDouble(split3[0].trim()) / Double.parseDouble(split3[1].trim()) / 60.0d);
            String[] split4 = split[2].split("/");
            double parseDouble3 = parseDouble2 + ((Double.parseDouble(split4[0].trim()) / Double.parseDouble(split4[1].trim())) / 3600.0d);
            // Only "S" and "W" negate the value; any other ref, including null, leaves it
            // positive.
            return "S".equals(ref) || "W".equals(ref) ? -parseDouble3 : parseDouble3;
        } catch (Exception unused) {
            return 0.0d;
        }
    }

    public static Coordinate getPhotoLocation(String str) {
        double d;
        double d2;
        Object res = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 46807, new Class[]{String.class}, Coordinate.class);
        if (((PatchProxyResult) res).isSupported) {
            return (Coordinate) ((PatchProxyResult) res).result;
        }
        // d3 starts at 0, so a failure in the outer try before any conversion ends in null.
        double d3 = 0.0d;
        try {
            ExifInterface exifInterface = new ExifInterface(str);
            String attribute = exifInterface.getAttribute("GPSLatitude");
            String attribute2 = exifInterface.getAttribute("GPSLongitude");
            String attribute3 = exifInterface.getAttribute("GPSLatitudeRef");
            String attribute4 = exifInterface.getAttribute("GPSLongitudeRef");
            // All four tags must be present, otherwise there is no location.
            if (attribute != null && attribute3 != null && attribute2 != null && attribute4 != null) {
                try {
                    d = convertRationalLatLonToFloat(attribute2, attribute4);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    double convertRationalLatLonToFloat = convertRationalLatLonToFloat(attribute, attribute3);
                    // d3 holds the longitude and d2 the latitude, so Coordinate receives longitude
                    // first.
                    d3 = d;
                    d2 = convertRationalLatLonToFloat;
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                    d3 = d;
                    d2 = 0.0d;
                    return (d3 == 0.0d || d2 == 0.0d) ? null : new Coordinate(d3, d2);
                }
                // Exactly 0.0 is what the converter returns on bad input, so it is treated as no
                // value. A point lying exactly on the equator or prime meridian therefore also
                // yields null.
                return (d3 == 0.0d || d2 == 0.0d) ? null : new Coordinate(d3, d2);
            }
            return null;
        } catch (Exception e3) {
            e3.printStackTrace();
            d2 = 0.0d;
            return (d3 == 0.0d || d2 == 0.0d) ? null : new Coordinate(d3, d2);
        }
    }
}
