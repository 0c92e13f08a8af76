package ctrip.android.basebusiness.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the business activities. */
public class CtripBaseActivity extends AppCompatActivity {

    /** When false, activity results stay with the activity and are not handed to its fragments. */
    private static boolean callSuperOnActivityResult = false;

    public static void setCallSuperOnActivityResult(boolean callSuper) {
        callSuperOnActivityResult = callSuper;
    }

    public void finishCurrentActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callSuperOnActivityResult) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
