/*
 * Shows a debug list of SDK info and developer config values. showData rebuilds the shared
 * configItems list from ConfigManager's developer map and a few fixed rows. onCreateView fills
 * that list before it hands it to a ListViewAdapter. setUserVisibleHint refills the same list and
 * redraws once the fragment has been created and is shown. Rows come in two sections, "Info" then
 * "Config". Each section starts with a header item whose showValue is false, and the adapter draws
 * such items as a red bold label with no value.
 */
package com.ctrip.ubt.debug;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ctrip.ubt.mobile.R;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobilev2.common.ConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = "UBTMobileAgent-ConfigFragment";
    /**
     * Set to true in onCreate. setUserVisibleHint refreshes only once this is true.
     */
    public boolean isCreated = false;
    private ListView configListview;
    private ListViewAdapter configListAdapter;
    /**
     * The adapter keeps this same list object, so clearing and refilling it in showData changes
     * what the list shows after the next notifyDataSetChanged.
     */
    private List<ConfigItem> configItems = new ArrayList<>();

    private void showData() {
        // When PatchProxy.proxy reports isSupported, the method returns at once and the body below
        // is skipped. Every method here that makes this call follows the same pattern, and for
        // methods with a return type the proxy's result is returned instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8652, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> configInfoForDev = new HashMap<>();
        // The entries are copied into a fresh HashMap, so rows within a section come in hash
        // order, not insertion or sorted order.
        configInfoForDev.putAll(ConfigManager.getInstance().getConfigInfoForDev());

        {
            // The list is cleared in place rather than replaced, so repeated calls don't pile up
            // duplicate rows and the adapter's reference stays valid.
            configItems.clear();
            // Two separate buckets make every Info row come before every Config row, whatever
            // order the map yields its entries in.
            List<ConfigItem> infoItems = new ArrayList<ConfigItem>();
            List<ConfigItem> configItems_ = new ArrayList<ConfigItem>();
            // A header row: its value is empty and showValue is false, so it renders as a red bold
            // title with the value hidden.
            infoItems.add(new ConfigItem("Info", "", false));
            infoItems.add(new ConfigItem("IsNew", "true"));
            infoItems.add(new ConfigItem("sdkVer", "3.4.9.0"));
            infoItems.add(new ConfigItem("env", UBTMobileAgent.getInstance().getCurrentEnv().toString()));
            configItems_.add(new ConfigItem("Config", "", false));
            for (Map.Entry<String, String> entry : configInfoForDev.entrySet()) {
                ConfigItem item = new ConfigItem(entry.getKey(), entry.getValue());
                // Only these four keys move into the Info section and all other keys go to Config.
                // For example, a map {ver=2, upload=on} gives Info, IsNew, sdkVer, env, ver, then
                // Config, upload.
                if ("category".equals(entry.getKey()) ||
                        "ver".equals(entry.getKey()) ||
                        "rev".equals(entry.getKey()) ||
                        "update".equals(entry.getKey())) {

                    infoItems.add(item);
                } else {
                    configItems_.add(item);

                }
            }
            // The final order is the Info bucket followed by the Config bucket, written into the
            // shared list.
            configItems.addAll(infoItems);
            configItems.addAll(configItems_);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8649, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8650, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_config, container, false);

        // The list is filled before the adapter is built, so the first layout pass already has
        // rows.
        showData();
        {
            configListview = (ListView) contentView.findViewById(R.id.configfragment_lv_configlist);
            configListAdapter = new ListViewAdapter(configItems, getContext());
            configListview.setAdapter(configListAdapter);

        }

        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean argument is boxed as a Byte of 1 or 0 for PatchProxy's Object[] argument
        // array.
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8651, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // This refreshes only after onCreate and only when the page becomes visible; hiding the
        // page leaves the list as it was.
        if (isCreated && isVisibleToUser) {
            showData();
            // This points the adapter back at configItems, which showData refilled in place.
            // notifyDataSetChanged then makes the ListView ask for its rows again.
            ListViewAdapter.setItemList(configListAdapter, configItems);
            configListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders ConfigItem rows. It reads the list it was given by reference, with no copy, so
     * changes to that list show up on the next redraw.
     */
    public class ListViewAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<ConfigItem> itemList;
        private LayoutInflater mInflater;

        public ListViewAdapter(List<ConfigItem> list, Context context) {
            itemList = list;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * A static helper that swaps the adapter's backing list and returns the list it was given.
         */
        public static List setItemList(ListViewAdapter adapter, List list) {
            adapter.itemList = list;
            return list;
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8653, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8654, new Class[]{Integer.TYPE}, Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids don't follow an item when showData reorders or
            // refills the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8655, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
            // A new row is inflated every call, and convertView is ignored. Because the header
            // branch sets a bold red key and an INVISIBLE value without the else branch undoing
            // either, a reused row could otherwise carry that styling into a plain row.
            convertView = mInflater.inflate(R.layout.item_config, null);
            ConfigItem item = itemList.get(position);
            TextView tvKey = (TextView) convertView.findViewById(R.id.itme_config_tv_key);
            TextView tvValue = (TextView) convertView.findViewById(R.id.itme_config_tv_value);
            tvKey.setText(item.getKey());
            // Header rows: bold red key, value view hidden but still taking its space.
            if (item.isShowValue() == false) {
                tvKey.getPaint().setFakeBoldText(true);
                tvKey.setTextColor(Color.RED);
                tvValue.setVisibility(View.INVISIBLE);
            } else {
                tvValue.setText(item.getValue());
            }

            return convertView;
        }
    }

    /**
     * One row of the config list. The two-argument constructor sets showValue to true; headers use
     * the three-argument form with false and an empty value.
     */
    public static class ConfigItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String key;
        private String value;
        private boolean showValue;

        public ConfigItem(String key, String value) {
            this(key, value, true);
        }

        public ConfigItem(String key, String value, boolean showValue) {
            this.key = key;
            this.value = value;
            this.showValue = showValue;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public boolean isShowValue() {
            return showValue;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setShowValue(boolean showValue) {
            this.showValue = showValue;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
