// Stand-in for the newer QR scanner screen (a camera decoder no registry serves): like the
// BaseQRScanActivity stand-in, the code is typed into a field; "OK" hands it to the result
// interface as if scanned, an empty field reports a scan error. Back closes without a result.
package ctrip.android.view.scancode;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ScanActivity extends Activity {

    public interface IBaseQRScanResultInterface {
        void qrScanFinishedWithResult(String result);

        void qrScanError();
    }

    private static IBaseQRScanResultInterface resultInterface;

    public static void setBaseQRScanResultInterface(IBaseQRScanResultInterface resultInterface) {
        ScanActivity.resultInterface = resultInterface;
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
                String text = code.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    target.qrScanError();
                } else {
                    target.qrScanFinishedWithResult(text);
                }
            }
            finish();
        });
        root.addView(code);
        root.addView(ok);
        setContentView(root);
    }
}
