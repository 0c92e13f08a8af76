/*
 * Shows a grid of device gallery images passed in through the intent extra "gallery_images". A
 * category strip above the grid decides which list the grid's adapter shows and sets the "共N张图片"
 * total. Tapping a cell opens the large-image viewer through Gallery with the image list, the
 * tapped position, the strip's scroll offset and the category index. The viewer's result comes
 * back in onActivityResult, which replaces the image list and restores the category and scroll.
 * Leaving through the back button or key hands the current list back to the caller. The static
 * categoryName carries the selected category across instances, and each method first lets a Robust
 * PatchProxy redirect take over the call.
 */
package ctrip.base.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;
import ctrip.base.commoncomponent.util.CCImageLoaderUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看手机上的相册Activity
 */
public class StorageGalleryActivity extends Activity implements View.OnClickListener {

    /**
     * Robust patch slot checked at the start of each method; when a patch reports isSupported, the
     * method returns early or returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private GridView mGridView;
    private CategoryContainer mCategoryContainer;
    /**
     * Shows the "共N张图片" count for whichever list the adapter currently holds.
     */
    private TextView total;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, 41333, new Class[]{int.class, int.class, Intent.class},
                void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change state; any other result code leaves the grid, strip and
        // fields as they were.
        if (resultCode == RESULT_OK) {
            ArrayList<ImageItem> returnImages = data
                    .getParcelableArrayListExtra("gallery_images");
            // An empty returned list finishes the activity; any other value, including null,
            // replaces mImages.
            if (null != returnImages && returnImages.size() == 0) {
                StorageGalleryActivity.this.finish();
            } else {
                this.mImages = returnImages;
            }
            Bundle bundle = data.getExtras();
            String index = null;
            if (null != bundle) {
                index = bundle.getString("index");
            }
            // Without an "index" extra, the grid is rebuilt for the category remembered in the
            // static categoryName. Empty, null or "全部" means the whole list; any other name takes
            // its list from mHashMap, and a missing entry is counted as 0.
            if (index == null) {
                if ("".equals(StorageGalleryActivity.categoryName)
                        || null == StorageGalleryActivity.categoryName
                        || "全部".equals(StorageGalleryActivity.categoryName)) {
                    total.setText("共" + this.mImages.size() + "张图片");
                    mImageAdapter.setData(this.mImages);
                } else {
                    ArrayList<ImageItem> selectedData = mHashMap
                            .get(StorageGalleryActivity.categoryName);
                    total.setText("共" + (null == selectedData ? 0 : selectedData.size())
                            + "张图片");
                    mImageAdapter.setData(selectedData);
                }
                // Redraws the strip with the existing categories and keeps mCategoryIndex
                // selected.
                mCategoryContainer.setCategorys(categories, mCategoryIndex);
            } else {
                // With an "index" extra, the viewer decides the category. The "index" and
                // "scrollX" extras arrive as strings and are parsed with Integer.parseInt, so a
                // non-numeric value throws NumberFormatException.
                int index2 = Integer.parseInt(bundle.getString("index"));
                int scrollX = 0;
                String categoryNameSelected = "";
                // Index 0 is the "全部" entry, so the full list is shown and the strip is scrolled
                // back to 0. For example, index "2" with scrollX "120" shows mHashMap's list for
                // the "categoryName" extra and scrolls the strip to 120.
                if (index2 == 0) {
                    total.setText("共" + this.mImages.size() + "张图片");
                    mImageAdapter.setData(this.mImages);
                    scrollX = 0;
                    categoryNameSelected = "全部";
                } else {
                    categoryNameSelected = bundle.getString("categoryName");
                    scrollX = Integer.parseInt(bundle.getString("scrollX"));
                    ArrayList<ImageItem> selectedData = mHashMap.get(categoryNameSelected);
                    total.setText("共" + (null == selectedData ? 0 : selectedData.size()) + "张图片");
                    mImageAdapter.setData(selectedData);
                }
                // The scroll is set before the categories are redrawn. The chosen name and index
                // are then stored so that the next tap and the next return start from them.
                mCategoryContainer.setScrollX(scrollX);
                mCategoryContainer.setCategorys(categories, index2);
                StorageGalleryActivity.categoryName = categoryNameSelected;
                mCategoryIndex = Integer.parseInt(bundle.getString("index"));
            }
        }

    }

    /**
     * Result intent shared by the back button and the back key; each exit puts the current mImages
     * into it under "gallery_images".
     */
    private Intent categoryIntent = new Intent();

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 41332, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (v.getId() == R.id.back_btn) {
            categoryIntent.putParcelableArrayListExtra("gallery_images", mImages);
            setResult(RESULT_OK, categoryIntent);
            finish();
        }
    }

    /**
     * Maps a category name to its images; onCategoryChange and onActivityResult look names up
     * here, and a missing key shows as a count of 0.
     */
    private HashMap<String, ArrayList<ImageItem>> mHashMap;
    private ArrayList<ImageItem> mImages;
    /**
     * Selected strip position; 0 means the "全部" entry in every branch that reads it.
     */
    private int mCategoryIndex;
    private ArrayList<String> categories;
    private ImageAdapter mImageAdapter;
    /**
     * Static, so the selection outlives this instance; the item-click listener sets it to "全部"
     * whenever index 0 is selected.
     */
    private static String categoryName;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 41331,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Gallery.logCode("C_PhotoBrowser_multi");
        Intent intent = getIntent();
        // A missing intent, or an absent or empty "gallery_images" list, closes the activity
        // before any layout is set.
        if (null == intent) {
            finish();
            return;
        }
        mImages = intent.getParcelableArrayListExtra("gallery_images");
        if (null == mImages || 0 == mImages.size()) {
            finish();
            return;
        }
        setContentView(R.layout.common_activity_storage_gallery);
        total = (TextView) findViewById(R.id.total);
        mGridView = (GridView) findViewById(R.id.grid);
        // The adapter starts with the same list object that mImages refers to.
        mImageAdapter = new ImageAdapter(this, mImages);
        mGridView.setAdapter(mImageAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view,
                                    int position,
                                    final long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this,
                        changeQuickRedirect, false, 41335,
                        new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
                    return;
                }
                StorageGalleryActivity.this.overridePendingTransition(0, 0);
                // Passes mImages and the tapped position, together with the strip's current scroll
                // and index, which come back as extras that onActivityResult restores.
                Gallery.showStroageLargeImages(StorageGalleryActivity.this, mImages, position,
                        mCategoryContainer.getScrollX(), mCategoryIndex);

                if (mCategoryIndex == 0) {
                    categoryName = "全部";
                }
                Gallery.isShowGallaryFromLargeImage = false;
            }
        });
        mCategoryContainer = (CategoryContainer) findViewById(R.id.categoryContainer);
        // The strip starts with "全部" as its only entry, selected at 0, and mHashMap starts empty.
        categories = new ArrayList<String>();
        categories.add("全部");
        mHashMap = new HashMap<String, ArrayList<ImageItem>>();
        mCategoryContainer.setCategorys(categories, 0);
        mCategoryContainer.setOnCategoryChangeListener(new CategoryContainer.OnCategoryChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCategoryChange(final String categoryString, final int index) {
                if (PatchProxy.proxy(new Object[]{categoryString, new Integer(index)}, this, changeQuickRedirect,
                        false, 41336, new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                categoryName = categoryString;
                mCategoryIndex = index;
                // Index 0 shows the full list and returns; any other index looks up the chosen
                // name's list in mHashMap.
                if (index == 0) {
                    total.setText("共" + mImages.size() + "张图片");
                    mImageAdapter.setData(mImages);
                    return;
                }
                ArrayList<ImageItem> selectedData = mHashMap.get(categoryString);
                total.setText("共" + (null == selectedData ? 0 : selectedData.size()) + "张图片");
                mImageAdapter.setData(selectedData);
            }
        });
        // The initial count comes from the grid, which by now reports the adapter's size, that of
        // mImages.
        total.setText("共" + mGridView.getCount() + "张图片");

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41330, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Clears the static Gallery fields on destroy so they do not stay set after this screen is
        // gone.
        Gallery.hybridShareDataList = null;
        Gallery.nativeShareDataSourceListener = null;
        Gallery.galleryBusinessCode = null;
    }

    /**
     * Grid adapter that loads each cell's smallUrl through CtripImageLoader; setData swaps the
     * backing list and refreshes the grid.
     */
    public static class ImageAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private LayoutInflater inflater;
        private ArrayList<ImageItem> arrayList;
        public DisplayImageOptions displayImageOptions;

        public ImageAdapter(Context context, ArrayList<ImageItem> arrayList) {
            // Uses the same placeholder for loading, an empty URI and failure. Images are cached
            // in memory and on disk, decoded as RGB_565 and center-cropped.
            this.displayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.common_pic_loading_s)
                    .showImageForEmptyUri(R.drawable.common_pic_loading_s)
                    .showImageOnFail(R.drawable.common_pic_loading_s).cacheInMemory(true)
                    .cacheOnDisk(true).setBitmapConfig(Bitmap.Config.RGB_565)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            this.inflater = LayoutInflater.from(context);
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41337,
                    new Class[0], int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // Size of the current list; the list is dereferenced here, so it must be non-null
            // whenever the grid asks for a count.
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; getView reads the list directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                    changeQuickRedirect, false, 41339, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            View view = convertView;
            ViewHolder holder;
            // Inflates a cell only when none is recycled, and stores a ViewHolder in its tag so
            // reused cells skip findViewById.
            if (null == view) {
                view = this.inflater.inflate(R.layout.common_item_grid_image, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ImageItem imageItem = this.arrayList.get(position);

            // The smallUrl is passed through CCImageLoaderUtil.getDestImgUrl before loading.
            CtripImageLoader.getInstance().displayImage(
                    CCImageLoaderUtil.getDestImgUrl(imageItem.smallUrl), holder.imageView, this.displayImageOptions);
            return view;
        }

        public void setData(ArrayList<ImageItem> arrayList) {
            if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 41338,
                    new Class[]{ArrayList.class}, void.class).isSupported) {
                return;
            }
            this.arrayList = arrayList;
            // notifyDataSetChanged makes the grid call getCount and getView again for the new
            // list.
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        public ImageView imageView;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect,
                false, 41334, new Class[]{int.class, KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Key code 4 on its first press (repeat count 0) does what the back button click does;
        // other keys and repeats go to the default handling.
        if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
            categoryIntent.putParcelableArrayListExtra("gallery_images", mImages);
            setResult(RESULT_OK, categoryIntent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
