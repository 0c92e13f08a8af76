/*
 * Rewrites an expiry-date field after every edit so that a slash follows the first two digits.
 */
package ctrip.android.pay.business.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Formats a card's expiry date as typed: "MMYY" becomes "MM/YY". */
public class PayDateTypeTextWatcher implements TextWatcher {
    private final EditText editText;

    public PayDateTypeTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Slashes are stripped first, so the result comes from the digits alone. For example,
        // "1225" gives "12/25", and deleting back to "12/" gives "12".
        String digits = s.toString().replace("/", "");
        String formatted = digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
        // Text that is already formatted is left alone, which ends the cycle started by setText.
        if (!formatted.equals(s.toString())) {
            // Detaching first keeps setText from re-entering this method; the cursor is then moved
            // to the end.
            editText.removeTextChangedListener(this);
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            editText.addTextChangedListener(this);
        }
    }
}
