/*
 * Puts one CRNBaseFragment into the window's content area, passing on the intent's url, and sends
 * the back key to that fragment.
 */
package ctrip.android.reactnative;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Hosts one React Native page, whose url is the intent's "CRNURLKey" extra. */
public class CRNBaseActivity extends FragmentActivity {
    private CRNBaseFragment crnBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the fragment, so it is
        // looked up first and only created when absent.
        crnBaseFragment = (CRNBaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (crnBaseFragment == null) {
            crnBaseFragment = new CRNBaseFragment();
            Bundle args = new Bundle();
            args.putString(CRNBaseFragment.CRNURL_KEY, getIntent().getStringExtra(CRNBaseFragment.CRNURL_KEY));
            crnBaseFragment.setArguments(args);
            // commitNow adds the fragment at once, so getCRNBaseFragment returns it right after
            // onCreate.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, crnBaseFragment).commitNow();
        }
    }

    public CRNBaseFragment getCRNBaseFragment() {
        return crnBaseFragment;
    }

    @Override
    public void onBackPressed() {
        if (crnBaseFragment != null) {
            crnBaseFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
