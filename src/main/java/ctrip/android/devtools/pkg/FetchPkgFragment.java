/*
 * onCreateView writes the app's version name and code, then each entry of the webapp folder under
 * the files folder with its last-modified time. The text is shown in a scrolling view on a white
 * background.
 */
package ctrip.android.devtools.pkg;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

/** Package and increment info: the app's version and the web packages it has downloaded. */
public class FetchPkgFragment extends Fragment {
    public static final String TAG = "FetchPkgFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder sb = new StringBuilder();
        try {
            // Flag 0 asks only for basic package data. If the app's own package is not found, the
            // report says "version unknown" and goes on.
            PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            sb.append("version ").append(info.versionName).append(" (").append(info.versionCode).append(")\n\n");
        } catch (PackageManager.NameNotFoundException e) {
            sb.append("version unknown\n\n");
        }
        // listFiles returns null when the folder is missing or unreadable, and that case is
        // reported the same as an empty folder.
        File[] packages = new File(requireContext().getFilesDir(), "webapp").listFiles();
        if (packages == null || packages.length == 0) {
            sb.append("no downloaded packages");
        } else {
            for (File p : packages) {
                // Date's text form prints the time in the device's default time zone.
                sb.append(p.getName()).append("  ").append(new java.util.Date(p.lastModified())).append('\n');
            }
        }
        TextView text = new TextView(getContext());
        text.setPadding(24, 24, 24, 24);
        text.setText(sb);
        ScrollView scroll = new ScrollView(getContext());
        scroll.setBackgroundColor(0xFFFFFFFF);
        scroll.addView(text);
        return scroll;
    }
}
