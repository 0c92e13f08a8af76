package ctrip.android.basebusiness.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/** Shows and removes fragments in an activity's content view (android.R.id.content). */
public class CtripFragmentExchangeController {

    /** Puts the first fragment of a screen in place, replacing what the content view held. */
    public static void initFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment, tag)
                .commitAllowingStateLoss();
    }

    /** Adds a fragment above the current one; back returns to the previous one. */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        fragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null || tag == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static List<Fragment> getAllFragments(FragmentActivity activity) {
        if (activity == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(activity.getSupportFragmentManager().getFragments());
    }
}
