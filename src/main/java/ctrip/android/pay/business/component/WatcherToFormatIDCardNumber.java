/*
 * Keeps an ID-card number box formatted while the user types. beforeTextChanged saves the old text
 * and onTextChanged records where the edit was and how many characters went in or out.
 * afterTextChanged then reformats the whole text, either for an insert or for a delete, and places
 * the cursor. The text is written back with this watcher detached so it does not run on its own
 * change.
 */
package ctrip.android.pay.business.component;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.pay.business.utils.IDCardUtil;

/**
 * 输入框监听类
 */
public class WatcherToFormatIDCardNumber implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three hold the last onTextChanged arguments; -1 means no change has been seen yet.
     */
    private int mCount = -1;
    private int mBefore = -1;
    private int mStart = -1;

    /**
     * Snapshot of the text taken before each edit, used to skip passes where nothing changed.
     */
    private String mContent = "";

    private PayEditableInfoBar mIdCardNumber = null;

    public WatcherToFormatIDCardNumber(PayEditableInfoBar idcardnumber) {

        mIdCardNumber = idcardnumber;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 25064, new Class[]{Editable.class}, void.class).isSupported) {
            return;
        }
        int len = s.length();
        // If an edit leaves the text unchanged, no reformat happens.
        boolean hasChanged = !mContent.equals(s.toString());
        if (hasChanged) {
            // Insertion: reformat with false, then place the cursor just past the inserted text,
            // or at the end when inserting at the end. mCount characters were inserted at
            // mStart.
            if (mCount > 0) {
                mIdCardNumber.getmEditText().removeTextChangedListener(this);
                String str = IDCardUtil.formatIDCardInput(s, false);
                mIdCardNumber.getmEditText().setText(str);

                // len is the length before formatting. Example: typing one character at the end of
                // "1101" gives start 4, count 1, len 5, so the sum equals len and the cursor goes
                // to the end of the formatted text. Otherwise it goes to start + count.
                if (mStart + mCount == len) {
                    mIdCardNumber.getmEditText().setSelection(str.length());
                } else if (mStart + mCount < len) {
                    mIdCardNumber.getmEditText().setSelection(mStart + mCount);
                }
                mIdCardNumber.getmEditText().addTextChangedListener(this);
            } else if (mBefore > 0) {
                // Deletion path: no characters were added but some were removed, so the text is
                // reformatted with true instead of false.
                mIdCardNumber.getmEditText().removeTextChangedListener(this);

                String content = IDCardUtil.formatIDCardInput(s, true);
                mIdCardNumber.getmEditText().setText(content);
                // A delete at the end puts the cursor at the end of the reformatted text; a delete
                // in the middle leaves it at the deletion point.
                if (mStart == len) {
                    mIdCardNumber.getmEditText().setSelection(content.length());
                } else if (mStart < len) {
                    mIdCardNumber.getmEditText().setSelection(mStart);
                }
                mIdCardNumber.getmEditText().addTextChangedListener(this);
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, 25063, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, void.class).isSupported) {
            return;
        }
        // Taken before every edit, including the ones this class makes while detached does not
        // apply, since beforeTextChanged is not called then.
        mContent = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only stores the change position; the reformatting waits for afterTextChanged.
        mCount = count;
        mBefore = before;
        mStart = start;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 25065, new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any two instances of this class are equal, so collections that match by equals treat
        // every WatcherToFormatIDCardNumber as the same listener.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return true;

    }
}
