/*
 * Checks how CorpLocateClient.requestLocationPermission turns the answers for fine and coarse
 * location into one granted flag. ask() opens a new activity, makes the request and then passes
 * results straight to the PermissionFragment the request added. It collects the callback's granted
 * argument. The test first sets the three app context holders and turns GPS on in the shadow
 * LocationManager.
 */
package com.ctrip.ct.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.permission.PermissionFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.common.CorpConfig;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
public class CorpLocateClientPermissionTest {

    /** Each ask on its own screen: a second request while one is pending is cancelled by the system. */
    private List<Boolean> ask(int[] results) {
        // A new activity for each ask, so no earlier request is still pending.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        CorpLocateClient.requestLocationPermission(activity, (granted, denied) -> answers.add(granted), false);
        // The request adds a fragment tagged "PermissionFragment", and its result handler is
        // called directly instead of going through a system dialog.
        PermissionFragment fragment = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag("PermissionFragment");
        fragment.onRequestPermissionsResult(100,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, results);
        return answers;
    }

    @Test
    public void locationIsGivenWhenOneOfTheTwoPermissionsIsGrantedButNotWhenBothAreDenied() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CorpContextHolder.setContext(RuntimeEnvironment.getApplication());
        CorpConfig.appContext = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is on for every ask, so only the permission answers differ between them.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        int g = PackageManager.PERMISSION_GRANTED;
        int d = PackageManager.PERMISSION_DENIED;
        // Each list holds one answer, so the callback runs once per request, and one grant of the
        // two is enough.
        assertEquals(List.of(false), ask(new int[]{d, d}));
        assertEquals(List.of(true), ask(new int[]{d, g}));
        assertEquals(List.of(true), ask(new int[]{g, g}));
    }
}
