package ctrip.android.baseqrcodelib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the QR-code scanner library's camera screen (no camera decoder here): the code is
 * typed or pasted into a text field, and "OK" hands it to the result interface as if scanned.
 * Back closes the screen without a result.
 */
public class BaseQRScanActivity extends Activity {

    public interface IBaseQRScanResultInterface {
        void qrscanFinishedWithResult(String result);
    }

    private static IBaseQRScanResultInterface resultInterface;

    public static void setBaseQRScanResultInterface(IBaseQRScanResultInterface resultInterface) {
        BaseQRScanActivity.resultInterface = resultInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint("QR code text");
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            IBaseQRScanResultInterface target = resultInterface;
            if (target != null) {
                target.qrscanFinishedWithResult(code.getText().toString());
            }
            finish();
        });
        root.addView(code);
        root.addView(ok);
        setContentView(root);
    }
}
