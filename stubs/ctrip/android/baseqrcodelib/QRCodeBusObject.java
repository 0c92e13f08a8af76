package ctrip.android.baseqrcodelib;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import ctrip.android.bus.BusObject;

/**
 * Stand-in for the QR-code library's bus entry (host "qrcode"): "qrcode/decodeBitmap2Url" decodes
 * the QR code in the given bitmap with ZXing and answers its text, or null when it holds none.
 */
public class QRCodeBusObject extends BusObject {

    public QRCodeBusObject() {
        super("qrcode");
    }

    @Override
    public Object doDataJob(Context context, String bizName, Object... params) {
        if ("qrcode/decodeBitmap2Url".equalsIgnoreCase(bizName) && params.length > 0 && params[0] instanceof Bitmap) {
            return decode((Bitmap) params[0]);
        }
        return null;
    }

    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(binary, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    public void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener callback, Object... params) {
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }

    @Override
    public void doAsyncURLJob(Context context, String url, AsyncCallResultListener callback) {
    }
}
