/*
 * onCreateView builds one text report with list, first for the installed native-library folder and
 * then for dynamic_so under the files folder. The report is shown in a scrolling view on a white
 * background.
 */
package ctrip.android.devtools.pkg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

/** The native libraries the app has: those shipped with it and those loaded later (dynamic so). */
public class DynamicSoFragment extends Fragment {
    public static final String TAG = "DynamicSoFragment";

    /**
     * Writes a heading with the folder path, then one indented "name  size B" line per entry. A
     * missing, unreadable or empty folder gives "  none", because listFiles returns null or an
     * empty array.
     */
    private static void list(StringBuilder sb, String title, File dir) {
        sb.append(title).append(" (").append(dir).append(")\n");
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            sb.append("  none\n");
            return;
        }
        for (File f : files) {
            sb.append("  ").append(f.getName()).append("  ").append(f.length()).append(" B\n");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder sb = new StringBuilder();
        list(sb, "shipped", new File(requireContext().getApplicationInfo().nativeLibraryDir));
        list(sb, "dynamic", new File(requireContext().getFilesDir(), "dynamic_so"));
        TextView text = new TextView(getContext());
        text.setPadding(24, 24, 24, 24);
        text.setText(sb);
        // The ScrollView lets a long report be scrolled instead of being cut off at the screen
        // edge.
        ScrollView scroll = new ScrollView(getContext());
        scroll.setBackgroundColor(0xFFFFFFFF);
        scroll.addView(text);
        return scroll;
    }
}
