/*
 * Reads the "media_filter_tx" mobile-config category, parses the JSON array under its "filters"
 * key into VideoFilterItemModel objects and groups them by category into an insertion-ordered map
 * of lists. getVideoFilterDataFromMCD fetches and parses the config, then passes the list to
 * grouping. grouping calls filterItem on each entry and drops any entry that has no URL or no
 * filter name. A missing config object, a missing "filters" key or any exception during lookup or
 * parsing makes the result null, so callers must handle a null map.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterItemModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoFilterDataManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<String, List<SelectFilterItemModel>> getVideoFilterDataFromMCD() {
        // If a registered redirect reports isSupported, its result is returned in place of running
        // the body below; every method in these files starts with the same guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 42622, new Class[0],
                Map.class);
        if (result.isSupported) {
            return (Map<String, List<SelectFilterItemModel>>) result.result;
        }
        try {
            // A null config model or null configContent ends up in the catch below (a null
            // dereference or parse failure), so it returns null rather than crashing the caller.
            String configContent = CtripMobileConfigManager.getMobileConfigModelByCategory("media_filter_tx").configContent;
            JSONObject jsonObject = JSON.parseObject(configContent);

            if (null != jsonObject) {
                String filterString = jsonObject.getString("filters");

                if (filterString != null) {
                    // Each parsed element becomes a VideoFilterItemModel, and grouping stores it
                    // directly in SelectFilterItemModel lists.
                    List<VideoFilterItemModel> videoFilterItemModelList = JSON.parseArray(filterString, VideoFilterItemModel.class);
                    return grouping(videoFilterItemModelList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static Map<String, List<SelectFilterItemModel>> grouping(List<VideoFilterItemModel> videoFilterItemModelList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoFilterItemModelList}, null, changeQuickRedirect, true, 42623,
                new Class[]{List.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        if (null == videoFilterItemModelList) {
            return null;
        }

        // LinkedHashMap keeps categories in order of first appearance. For example, items in
        // categories A, B, A give keys A then B, and A's list holds two items.
        Map<String, List<SelectFilterItemModel>> stringListMap = new LinkedHashMap<>();

        for (VideoFilterItemModel videoFilterItemModel : videoFilterItemModelList) {
            // A skipped item never creates a key, so a category whose items all fail filterItem
            // has no entry at all.
            if (filterItem(videoFilterItemModel)) continue;

            // A null category is a valid key in LinkedHashMap, so items without a category are
            // grouped together under null.
            List<SelectFilterItemModel> oneCategoryDataModelList = stringListMap.get(videoFilterItemModel.getCategory());
            if (null == oneCategoryDataModelList) {
                List<SelectFilterItemModel> selectFilterItemModelList = new ArrayList<>();
                selectFilterItemModelList.add(videoFilterItemModel);
                stringListMap.put(videoFilterItemModel.getCategory(), selectFilterItemModelList);
            } else {
                oneCategoryDataModelList.add(videoFilterItemModel);
                stringListMap.put(videoFilterItemModel.getCategory(), oneCategoryDataModelList);
            }
        }

        return stringListMap;
    }

    private static boolean filterItem(VideoFilterItemModel videoFilterItemModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoFilterItemModel}, null, changeQuickRedirect, true, 42624,
                new Class[]{VideoFilterItemModel.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Null elements in the parsed array count as invalid and are skipped rather than
        // dereferenced.
        if (null == videoFilterItemModel) {
            return true;
        }
        return TextUtils.isEmpty(videoFilterItemModel.getUrl())
                || TextUtils.isEmpty(videoFilterItemModel.getFilterName());
    }
}
