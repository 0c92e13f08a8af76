/*
 * Fills the file_name and file_info views of the given row layout from the File at each position.
 */
package ctrip.android.devtools.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import ctrip.android.devtools.R;

/** Rows of the file browser: a folder or file name with its size; each row carries its File as tag. */
public class FileListAdapter extends ArrayAdapter<File> {
    private final int resource;

    public FileListAdapter(Context context, int resource, List<File> files) {
        super(context, resource, files);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; otherwise it inflates the layout without
        // attaching it to the parent.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // A folder shows no size, and a file of 2048 bytes shows "2048 B".
        File file = getItem(position);
        ((TextView) view.findViewById(R.id.file_name)).setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        ((TextView) view.findViewById(R.id.file_info)).setText(file.isDirectory() ? "" : file.length() + " B");
        // The tag lets code that holds only the row view reach the row's File.
        view.setTag(file);
        return view;
    }
}
