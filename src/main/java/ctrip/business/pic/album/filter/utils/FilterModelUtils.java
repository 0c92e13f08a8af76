package ctrip.business.pic.album.filter.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.pic.album.filter.FilterModel;

/** The picture filters the app ships: "original" first, then each filter with its lookup table. */
public class FilterModelUtils {

    private static final String[][] FILTERS = {
            {"clear", "Portrait", "Clear"},
            {"warm", "Portrait", "Warm"},
            {"cool", "Portrait", "Cool"},
            {"vivid", "Scenery", "Vivid"},
            {"mono", "Scenery", "Mono"},
            {"fade", "Scenery", "Fade"},
    };

    /** All filters; the category argument, when given, keeps only that category's filters. */
    public static List<FilterModel> getFilterData(Context context, String category) {
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel("original", null, "Original", "image_edit_filter_original", null));
        for (String[] f : FILTERS) {
            if (category == null || category.equals(f[1])) {
                list.add(new FilterModel(f[0], f[1], f[2], "image_edit_filter_" + f[0], "image_edit_filters/" + f[0] + ".png"));
            }
        }
        return list;
    }
}
