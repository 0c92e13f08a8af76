/*
 * Debug screen that loads a text log through TestLogFile and lists it one line per row. Pressing
 * read loads the file, splits it on "\n", keeps only lines containing the trimmed filter text if
 * one is entered, and shows the result. The first read creates the adapter and attaches it. Later
 * reads swap the adapter's list and notify it, with logListHasInit tracking which case applies.
 * The clear button only rewrites the file, and the visible list changes only on the next read.
 */
package com.ctrip.ubt.debug;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ctrip.ubt.mobile.R;
import com.ctrip.ubt.mobile.util.TestLogFile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured in onCreateView and used by the adapter to build each row's TextView.
     */
    private Context context;
    private Button bt_readLog;
    private Button bt_clearLog;
    private EditText et_filterText;
    private ListView logListView;
    private LogListViewAdapter logListAdapter;

    /**
     * This becomes true after the first read has created logListAdapter and attached it to the
     * ListView; until then logListAdapter is null.
     */
    private boolean logListHasInit = false;
    private List<String> logList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8656, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View contentView = inflater.inflate(R.layout.fragment_log, container, false);
        context = getContext();
        logListView = (ListView) contentView.findViewById(R.id.logfragment_lv_log);
        et_filterText = (EditText) contentView.findViewById(R.id.logfragment_et_filterlog);
        {
            bt_clearLog = (Button) contentView.findViewById(R.id.logfragment_bt_clearlog);
            bt_clearLog.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8657, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // This writes empty content to the same folder and file name that the read
                    // button reads. The list on screen is not touched here.
                    TestLogFile.writeToSDCardFile("UBTTest", "UBTtestLogFile.txt", "", false);
                }
            });
            bt_readLog = (Button) contentView.findViewById(R.id.logfragment_bt_readlog);
            bt_readLog.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8658, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    String logText = TestLogFile.readFile("UBTTest", "UBTtestLogFile.txt");
                    // split drops trailing empty strings, so "a\nb\n" gives two rows, while an
                    // empty file text "" gives one empty row. Wrapping the result in an ArrayList
                    // gives a mutable list.
                    List<String> stringList = new ArrayList<String>(Arrays.asList(logText.split("\n")));
                    // The filter text is trimmed, so input that is only whitespace counts as no
                    // filter.
                    String filterText = et_filterText.getText().toString().trim();
                    if (!TextUtils.isEmpty(filterText)) {
                        List<String> filterList = new ArrayList<String>();
                        for (String str : stringList
                                ) {
                            if (str != null) {
                                // This is a case-sensitive substring match. For example, the
                                // filter "err" keeps "net error" but drops "Error 5".
                                if (str.contains(filterText)) {
                                    filterList.add(str);
                                }
                            }
                        }
                        stringList = filterList;
                    }

                    // Later reads reuse the existing adapter by giving it the new list and
                    // notifying it. The first read builds the adapter around the list and attaches
                    // it to the ListView.
                    if (logListHasInit) {
                        LogListViewAdapter.setLogItemsList(logListAdapter, stringList);
                        logListAdapter.notifyDataSetChanged();
                    } else {
                        logListAdapter = new LogListViewAdapter(stringList);

                        logListView.setAdapter(logListAdapter);
                        logListHasInit = true;
                    }
                }
            });
        }
        return contentView;
    }


    /**
     * An inner class, so getView can use the outer fragment's captured context.
     */
    public class LogListViewAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<String> logitemsList;

        public LogListViewAdapter(List<String> list) {
            logitemsList = list;
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8659, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            return logitemsList.size();
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8660, new Class[]{Integer.TYPE}, Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            return logitemsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it is not stable when a new read changes the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8661, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
            // A bare TextView is built for every row and convertView is ignored. setTextSize(10f)
            // is in sp, the platform's default unit for this call.
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setTextSize(10f);
            textView.setText(logitemsList.get(position));
            return textView;
        }

        /**
         * A static helper that replaces the backing list and returns it. The caller must call
         * notifyDataSetChanged for the ListView to redraw.
         */
        public static List setLogItemsList(LogListViewAdapter adapter, List list) {
            adapter.logitemsList = list;
            return list;
        }
    }


}
