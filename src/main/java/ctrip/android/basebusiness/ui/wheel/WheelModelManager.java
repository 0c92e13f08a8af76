package ctrip.android.basebusiness.ui.wheel;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the JSON of a combined wheel picker and groups its rows per wheel.
 *
 * <pre>
 * { "title": {"text", "textColor", "fontSize"}, "tip": {...},
 *   "comps": [ { "title": {...}, "flex": 1, "showId": "rid shown first",
 *                "rows": [ {"rid": "a", "text": "A", "pid": "rid of the parent row in the previous wheel"} ] } ] }
 * </pre>
 * The rows of wheel 0 form one group keyed {@code getMarkKey(FIRST_KEY, "")}; the rows of wheel k
 * that hang under parent row p of wheel k-1 form the group keyed {@code getMarkKey(key of p's
 * group, p.rid)}. The sort JSON, when given, orders the rows of a wheel:
 * {@code {"<combIndex>": ["rid", ...]}}; rows it does not name follow in their own order.
 */
public class WheelModelManager {
    public static final String FIRST_KEY = "wheel_first";

    public static class WheelTextModel {
        public String text;
        public String textColor;
        public int fontSize;
    }

    public static class WheelRowModel {
        public int combIndex;
        public String rid;
        public String text;
        public String pid;
        public String the_showId;

        @Override
        public String toString() {
            return text;
        }
    }

    public static class WheelItemModel {
        public WheelTextModel title;
        public int flex;
        public String showId;
        public List<WheelRowModel> rows = new ArrayList<>();
    }

    public static class WheelDataModel {
        public WheelTextModel title;
        public WheelTextModel tip;
        public List<WheelItemModel> comps = new ArrayList<>();
    }

    public static String getMarkKey(String parentMarkKey, String rid) {
        return parentMarkKey + "/" + (rid == null ? "" : rid);
    }

    /** The model, or null when the text is not such JSON. */
    public static WheelDataModel parseWheelData(String raw) {
        try {
            JSONObject json = new JSONObject(raw);
            WheelDataModel model = new WheelDataModel();
            model.title = parseText(json.optJSONObject("title"));
            model.tip = parseText(json.optJSONObject("tip"));
            JSONArray comps = json.optJSONArray("comps");
            for (int i = 0; comps != null && i < comps.length(); i++) {
                JSONObject comp = comps.getJSONObject(i);
                WheelItemModel item = new WheelItemModel();
                item.title = parseText(comp.optJSONObject("title"));
                item.flex = comp.optInt("flex", 1);
                item.showId = comp.optString("showId", null);
                JSONArray rows = comp.optJSONArray("rows");
                for (int j = 0; rows != null && j < rows.length(); j++) {
                    JSONObject r = rows.getJSONObject(j);
                    WheelRowModel row = new WheelRowModel();
                    row.combIndex = i;
                    row.rid = r.getString("rid");
                    row.text = r.optString("text", row.rid);
                    row.pid = r.optString("pid", "");
                    row.the_showId = item.showId;
                    item.rows.add(row);
                }
                model.comps.add(item);
            }
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    private static WheelTextModel parseText(JSONObject json) {
        if (json == null) {
            return null;
        }
        WheelTextModel text = new WheelTextModel();
        text.text = json.optString("text", null);
        text.textColor = json.optString("textColor", null);
        text.fontSize = json.optInt("fontSize", 0);
        return text;
    }

    /** The row groups keyed by mark key (see the class comment), each ordered by the sort JSON. */
    public static HashMap<String, List<WheelRowModel>> getSortWheelRowData(WheelDataModel model, JSONObject sortJSON) {
        HashMap<String, List<WheelRowModel>> groups = new HashMap<>();
        if (model == null || model.comps == null) {
            return groups;
        }
        // rid -> key of the group that row belongs to, for the wheel before the current one
        Map<String, String> previousKeys = new HashMap<>();
        for (int i = 0; i < model.comps.size(); i++) {
            Map<String, String> currentKeys = new HashMap<>();
            Map<String, List<WheelRowModel>> wheelGroups = new LinkedHashMap<>();
            for (WheelRowModel row : model.comps.get(i).rows) {
                String key;
                if (i == 0) {
                    key = getMarkKey(FIRST_KEY, "");
                } else {
                    String parentKey = previousKeys.get(row.pid);
                    if (parentKey == null) {
                        continue;   // no parent row: the row can never be reached
                    }
                    key = getMarkKey(parentKey, row.pid);
                }
                List<WheelRowModel> list = wheelGroups.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    wheelGroups.put(key, list);
                }
                list.add(row);
                currentKeys.put(row.rid, key);
            }
            JSONArray order = sortJSON == null ? null : sortJSON.optJSONArray(String.valueOf(i));
            for (List<WheelRowModel> list : wheelGroups.values()) {
                sort(list, order);
            }
            groups.putAll(wheelGroups);
            previousKeys = currentKeys;
        }
        return groups;
    }

    private static void sort(List<WheelRowModel> rows, JSONArray order) {
        if (order == null) {
            return;
        }
        final List<String> rids = new ArrayList<>();
        for (int i = 0; i < order.length(); i++) {
            rids.add(order.optString(i));
        }
        Collections.sort(rows, new Comparator<WheelRowModel>() {
            @Override
            public int compare(WheelRowModel a, WheelRowModel b) {
                return rank(rids, a.rid) - rank(rids, b.rid);
            }
        });
    }

    private static int rank(List<String> rids, String rid) {
        int index = TextUtils.isEmpty(rid) ? -1 : rids.indexOf(rid);
        return index < 0 ? Integer.MAX_VALUE / 2 : index;
    }
}
