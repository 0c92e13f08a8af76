/*
 * Takes the picture list and config the manager stored under the intent's id, appends a blank
 * model when there are fewer than 30, and builds one page view per model in mPages, kept index for
 * index with mImages. Page 0 is shown only once the controller exists, because showPage calls into
 * it. Pages stay attached and are switched by visibility; each switch asks the controller to
 * update the shown page and the one after it. Insert and remove notices only change mPages, so
 * mImages must already hold the change.
 */
package ctrip.business.pic.edit.imagesedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.edit.CTImageEditView;
import ctrip.business.pic.edit.filter.CTCpuFilter;
import ctrip.business.pic.edit.filter.CTFilterSelectWidget;
import ctrip.business.pic.edit.filter.CTFilterSelectedModel;
import ctrip.business.pic.edit.imagesedit.manager.CTMultipleImagesThemeColorManager;
import ctrip.business.pic.edit.imagesedit.model.CTImageFilterModel;
import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditConfig;
import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditImageModel;
import ctrip.business.pic.edit.imagesedit.model.Coordinate;

/**
 * The multi-image editor's screen, opened by CTMultipleImagesEditManager.open with a callback id:
 * one page per chosen picture (and a last page to add more while under 30), the top menu bar with
 * back and done, and under the pages filter, delete and add. The controller does the work; this
 * screen holds the pages and tells the controller what the user does.
 */
public class CTMultipleImagesEditActivity extends Activity implements ICTMultipleImagesEdit {
    /**
     * Key under which the manager stored this screen's open data; read from the intent in
     * onCreate.
     */
    public String mCallBackId;

    private CTMultipleImagesEditController mController;
    /**
     * The caller's own list from open, so the blank model is appended to that list too.
     */
    private ArrayList<CTMultipleImagesEditImageModel> mImages;
    /**
     * Page views, position for position with mImages; a blank model's page is the add tile.
     */
    private final List<View> mPages = new ArrayList<>();
    private int mCurrentIndex;
    /**
     * Set by hasEditAction and never cleared here; handed to the controller on back.
     */
    private boolean mHasEdited;
    private FrameLayout mPageContainer;
    private FrameLayout mRoot;
    private View topMenuView;
    private ProgressBar mLoading;
    /**
     * One picker, created in onCreate and reused; it counts as shown while it has a parent.
     */
    private CTFilterSelectWidget mFilterWidget;
    private final CTMultipleImagesThemeColorManager mThemeColorManager = new CTMultipleImagesThemeColorManager(0xFF006FF6);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallBackId = getIntent().getStringExtra(CTMultipleImagesEditManager.EXTRA_CALLBACK_ID);
        Object[] data = CTMultipleImagesEditManager.takeOpenData(mCallBackId);
        // takeOpenData removes the entry, so a missing or already used id closes the screen at
        // once, before any later field is set.
        if (data == null) {
            finish();
            return;
        }
        mImages = (ArrayList<CTMultipleImagesEditImageModel>) data[0];
        // 29 pictures give 30 pages, the last being the add tile; with 30 or more no add page is
        // made.
        if (mImages.size() < 30) {
            CTMultipleImagesEditImageModel blank = new CTMultipleImagesEditImageModel();
            blank.innerGetImageAttribute().setBlank(true);
            mImages.add(blank);
        }
        buildViews();
        for (int i = 0; i < mImages.size(); i++) {
            mPages.add(createPage(mImages.get(i)));
        }
        mFilterWidget = new CTFilterSelectWidget(this, this);
        mFilterWidget.setCTCpuFilter(new CTCpuFilter());
        // Created after the pages; the add tile's click reads mController only when tapped, so it
        // sees this assignment.
        mController = new CTMultipleImagesEditController(this, mImages, (CTMultipleImagesEditConfig) data[1]);
        showPage(0);
    }

    private void buildViews() {
        mRoot = new FrameLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(this);
        topMenuView = top;
        // Back goes through onBackPressed, taking the same controller path as the system key.
        top.addView(button("返回", v -> onBackPressed()));
        top.addView(button("完成", v -> mController.onDoneClick()));
        // Top and bottom bars are 120 px high; the page container takes the remaining height
        // through weight 1.
        column.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        mPageContainer = new FrameLayout(this);
        column.addView(mPageContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bottom = new LinearLayout(this);
        bottom.addView(button("<", v -> showPage(mCurrentIndex - 1)));
        bottom.addView(button("滤镜", v -> showFilterPicker()));
        // The current index is passed as is, even when it is the add tile's index.
        bottom.addView(button("删除", v -> mController.onDeleteBtnClick(mCurrentIndex)));
        bottom.addView(button(">", v -> showPage(mCurrentIndex + 1)));
        column.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        mRoot.addView(column);
        mLoading = new ProgressBar(this);
        mLoading.setVisibility(View.GONE);
        // Added after the column, so the spinner draws above all pages and bars.
        mRoot.addView(mLoading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(mRoot);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setPadding(24, 24, 24, 24);
        button.setOnClickListener(listener);
        return button;
    }

    private View createPage(CTMultipleImagesEditImageModel model) {
        // A model with no attribute is treated as a picture page.
        if (model.innerGetImageAttribute() != null && model.innerGetImageAttribute().isBlank()) {
            return button("+ 添加图片", v -> mController.onClickAddItem());
        }
        // An empty edit view; nothing in this method gives it a picture.
        return new CTImageEditView(this);
    }

    /** Shows the page at that position (if there is one; the others stay laid out, hidden) and has its picture loaded. */
    public void showPage(int position) {
        // Out-of-range positions are ignored, so the previous and next buttons stop at both ends.
        if (position < 0 || position >= mPages.size()) {
            return;
        }
        mCurrentIndex = position;
        for (int i = 0; i < mPages.size(); i++) {
            // Attaches pages not yet in the container, such as those added by
            // adapterNotifyItemRangeInserted; child order in the container need not match mPages,
            // since visibility alone picks the page.
            if (mPages.get(i).getParent() == null) {
                mPageContainer.addView(mPages.get(i), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            // INVISIBLE rather than GONE keeps the hidden pages measured and laid out.
            mPages.get(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
        mController.updateDisplayByPosition(position);
        // Also updates the following page ahead of time: at position 2 of 5 pages, positions 2 and
        // 3 are updated; on the last page only itself.
        if (position + 1 < mPages.size()) {
            mController.updateDisplayByPosition(position + 1);
        }
    }

    /**
     * Opens the filter picker over the current picture; a pick sets that picture's filter and has
     * it drawn again, a tap on the blank area closes the picker.
     */
    public CTFilterSelectWidget showFilterPicker() {
        final CTMultipleImagesEditImageModel model = getCurrentImageModel();
        CTImageEditView view = getCurrentImageEditView();
        // Nothing opens on the add tile, on a page without an edit view, or while the picker is
        // already attached.
        if (model == null || view == null || mFilterWidget.getParent() != null) {
            return null;
        }
        // A fresh model each time, so the picker starts at the default filter and strength, not at
        // the picture's current filter; only the source path and shown bitmap are filled in.
        CTFilterSelectedModel selected = new CTFilterSelectedModel();
        selected.setOriginalPath(model.getImagePath());
        selected.setOriginalBp(view.getImageBitmap());
        // Replaced on every open so the callbacks act on this picture's model.
        mFilterWidget.setFilterSelectWidgetListener(new CTFilterSelectWidget.FilterSelectWidgetListener() {
            @Override
            public void onFilterSelectChanged(CTFilterSelectedModel changed) {
                CTImageFilterModel filter = new CTImageFilterModel();
                filter.setFilterName(changed.getFilterName());
                // The chosen name is stored as both the filter name and the applied name.
                filter.setAppliedName(changed.getFilterName());
                filter.setStrength(changed.getStrength());
                model.setFilter(filter);
                hasEditAction();
                // Redraws mCurrentIndex, the page showing when the change arrives.
                mController.updateDisplayByPosition(mCurrentIndex);
            }

            @Override
            public void onFilterSelectClose() {
                // Detaching the widget is what allows the next showFilterPicker call.
                mRoot.removeView(mFilterWidget);
            }
        });
        mRoot.addView(mFilterWidget);
        mFilterWidget.setFilterData(selected);
        return mFilterWidget;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen does not close here; the controller decides.
        mController.onBackPress(mHasEdited);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results AlbumCore reports as handled skip the default handling.
        if (!AlbumCore.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Both checks cover an onCreate that finished early before these were made.
        if (mController != null) {
            mController.markFinished();
        }
        if (mFilterWidget != null) {
            mFilterWidget.destroy();
        }
        super.onDestroy();
    }

    @Override
    public CTMultipleImagesThemeColorManager getThemeColorManager() {
        return mThemeColorManager;
    }

    @Override
    public Map<String, Object> getBaseLogMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("source", "multiple");
        // Counts the blank add model too: 3 pictures give 4.
        map.put("count", mImages == null ? 0 : mImages.size());
        return map;
    }

    @Override
    public void hasEditAction() {
        mHasEdited = true;
    }

    /** The place the picker starts from for a tag: the picture's location (JSON), or null. */
    public String getSelectTagUrl(Coordinate coordinate) {
        if (coordinate == null) {
            return null;
        }
        try {
            // An object with longitude and latitude keys, as a string; any exception while
            // building it returns null.
            return new JSONObject().put("longitude", coordinate.longitude).put("latitude", coordinate.latitude).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        mLoading.setVisibility(View.GONE);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public CTImageEditView getImageEditViewByPosition(int position) {
        // Null for positions outside the pages and for the add tile, which is not an edit view.
        if (position < 0 || position >= mPages.size()) {
            return null;
        }
        View page = mPages.get(position);
        return page instanceof CTImageEditView ? (CTImageEditView) page : null;
    }

    public CTMultipleImagesEditImageModel getCurrentImageModel() {
        // Bounds are checked against mImages, and the blank add model counts as no picture.
        if (mCurrentIndex < 0 || mCurrentIndex >= mImages.size()) {
            return null;
        }
        CTMultipleImagesEditImageModel model = mImages.get(mCurrentIndex);
        return model.innerGetImageAttribute() != null && model.innerGetImageAttribute().isBlank() ? null : model;
    }

    public CTImageEditView getCurrentImageEditView() {
        return getImageEditViewByPosition(mCurrentIndex);
    }

    public void adapterNotifyItemRangeInserted(int start, int count) {
        // Expects mImages to already hold the new models at start through start + count - 1: with
        // start 3 and count 2, pages come from mImages[3] and [4], and the old page 3 moves to 5.
        for (int i = start; i < start + count; i++) {
            mPages.add(i, createPage(mImages.get(i)));
        }
        // showPage attaches the new pages and shows the first of them.
        showPage(start);
    }

    public void adapterNotifyItemRemoved(int position) {
        if (position < 0 || position >= mPages.size()) {
            return;
        }
        // Removes the page from the list and from the container in one step.
        mPageContainer.removeView(mPages.remove(position));
        // With no pages left nothing is shown.
        if (mPages.isEmpty()) {
            return;
        }
        // Shows the page that slid into the removed slot, or the new last page: removing position
        // 4 of 5 shows position 3.
        showPage(Math.min(position, mPages.size() - 1));
    }

    /**
     * True from onCreate on; before that, or if onCreate returned early, the widget is null.
     */
    public boolean isFilterSDKUserAble() {
        return mFilterWidget != null;
    }

    /** The picture through the named filter at that strength (null if the filter is unknown). */
    public Bitmap syncProduceFilter(Bitmap bitmap, String filterName, float strength) {
        // Runs on the calling thread and needs isFilterSDKUserAble to be true, since the widget is
        // dereferenced here.
        return mFilterWidget.getFilterBitmap(bitmap, filterName, strength);
    }

    public void setTopMenuViewVisibility(boolean visible) {
        if (topMenuView != null) {
            // GONE hands the bar's 120 px to the page container, which grows by weight.
            topMenuView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
