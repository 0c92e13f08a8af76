/*
 * Shows image thumbnails in a grid with a category bar above it, and opens the large-image viewer
 * for a tapped position. onCreate reads the image list and an optional proportion from the
 * launching Intent. It builds a category list that starts with "全部" and a map from category name
 * to images through Gallery.parseModle, then wires up the grid adapter and the bar. Category
 * changes, whether from the bar or from the viewer's result in onActivityResult, swap the
 * adapter's list, rewrite the count label and record the choice in the static categoryName and in
 * mCategoryIndex. Each method first calls PatchProxy.proxy with its own number and returns early,
 * or returns the proxied value, when that result is supported.
 */
package ctrip.base.ui.gallery;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryActivity extends Activity implements View.OnClickListener {
    /**
     * Feeds the grid from a replaceable list. A cell's height is set once, when its view is first
     * inflated, while its thumbnail is requested again on every bind.
     */
    public static class ImageAdapter extends BaseAdapter {
        /**
         * Loading, empty URI and failure all show the same placeholder. RGB_565 uses 2 bytes per
         * pixel instead of the 4 of ARGB_8888, and thumbnails are cached both in memory and on
         * disk.
         */
        public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.common_pic_loading_s)
                .showImageForEmptyUri(R.drawable.common_pic_loading_s)
                .showImageOnFail(R.drawable.common_pic_loading_s)
                .cacheInMemory(true).cacheOnDisk(true)
                .setBitmapConfig(Bitmap.Config.RGB_565).build();
        public static ChangeQuickRedirect changeQuickRedirect;
        private ArrayList<ImageItem> arrayList;
        private LayoutInflater inflater;
        /**
         * Read only once, in the constructor, so cell heights are computed from this stored width
         * rather than from the grid's current size.
         */
        private int screenWidth;
        /**
         * Multiplier from cell width to cell height; 0 leaves the inflated layout height
         * unchanged.
         */
        private double whProportion;

        public ImageAdapter(Context context, ArrayList<ImageItem> arrayList2,
                double whProportion2) {
            inflater = LayoutInflater.from(context);
            arrayList = arrayList2;
            whProportion = whProportion2;
            screenWidth = DeviceUtil.getScreenWidth();
        }

        public int getCount() {
            // Same early-return pattern as every method here: a supported proxy result is returned
            // instead of running the body.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 41021, new Class[]{}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // Counts whatever list setData last installed, which may be one category's images
            // rather than all of mImages.
            return arrayList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            // Ids are plain positions; getView reads items from arrayList by position rather than
            // through getItem.
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            ViewGroup.LayoutParams params;
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 41023, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // Recycled views keep the height they were given at inflation, so sizing is done only
            // on this branch.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_item_grid_image, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                // two columns with a 5dp gap; height follows the width/height proportion
                if (whProportion != 0.0d) {
                    params = convertView.getLayoutParams();
                    // The half-width is computed in int before the multiply. For example,
                    // screenWidth 1080 and a 5dp gap of 15px give (1080 - 15) / 2 = 532, and a
                    // proportion of 1.5 then gives a height of 798.
                    params.height = (int) ((1.0d * ((double) ((screenWidth - DeviceUtil.getPixelFromDip(5.0f)) / 2))) * whProportion);
                    convertView.setLayoutParams(params);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Called on every bind, recycled or not, so a reused ImageView is pointed at the new
            // position's smallUrl. Only failures are reported, as a trace event.
            CtripImageLoader.getInstance().displayImage(((ImageItem) arrayList.get(position)).smallUrl, holder.imageView, displayOptions, new DrawableLoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onLoadingStarted(String imageUri, ImageView view) {
                }

                public void onLoadingFailed(String imageUri, ImageView view, Throwable throwable) {
                    if (PatchProxy.proxy(new Object[]{imageUri, view, throwable}, this, changeQuickRedirect, false, 41024, new Class[]{String.class, ImageView.class, Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Gallery.logTrace("C_PhotoBrowser_loadingFailed");
                }

                public void onLoadingComplete(String imageUri, ImageView view, Drawable loadedBitmap) {
                }
            });
            return convertView;
        }

        /**
         * Replaces the list reference without copying it, then redraws the grid; every category
         * switch in the activity goes through here.
         */
        public void setData(ArrayList<ImageItem> arrayList2) {
            if (PatchProxy.proxy(new Object[]{arrayList2}, this, changeQuickRedirect, false, 41022, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                return;
            }
            arrayList = arrayList2;
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        public ImageView imageView;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the last chosen category outlives this instance; onActivityResult falls back to
     * it when the viewer returns no extras.
     */
    private static String categoryName;
    private ArrayList<String> categories;
    private CategoryContainer mCategoryContainer;
    /**
     * Index into categories; 0 means the full mImages list.
     */
    private int mCategoryIndex;
    private Animator mCurrentAnimator;
    private GridView mGridView;
    /**
     * Category name to its images, filled by Gallery.parseModle; index 0 is always served from
     * mImages rather than from this map.
     */
    private HashMap<String, ArrayList<ImageItem>> mHashMap;
    private ImageAdapter mImageAdapter;
    private ArrayList<ImageItem> mImages;
    private double mWHProportion;
    private String rightCustomImageArrayString;
    private String shareDataListString;
    private TextView total;

    private void initShareData(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 41015, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both strings are only stored here and are passed unchanged to Gallery.showLargeImages.
        this.shareDataListString = intent.getStringExtra("ShareDataList");
        this.rightCustomImageArrayString = intent.getStringExtra("rightCustomImageStrings");
    }

    // restores the category that was selected in the large image view
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 41018, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result code leaves the grid as it was.
        if (resultCode == -1) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                // An empty, null or "全部" name means the full list. Any other name is looked up in
                // mHashMap, and a name with no entry shows a count of 0.
                if ("".equals(categoryName) || categoryName == null || "全部".equals(categoryName)) {
                    this.total.setText("共" + this.mImages.size() + "张图片");
                    this.mImageAdapter.setData(this.mImages);
                } else {
                    ArrayList<ImageItem> list = (ArrayList) this.mHashMap.get(categoryName);
                    TextView textView = this.total;
                    StringBuilder sb = new StringBuilder();
                    sb.append("共");
                    sb.append(list != null ? list.size() : 0);
                    sb.append("张图片");
                    textView.setText(sb.toString());
                    this.mImageAdapter.setData(list);
                }
                // Reselects the stored index without changing the bar's scroll position.
                this.mCategoryContainer.setCategorys(this.categories, this.mCategoryIndex);
                return;
            }
            // The viewer returns everything as strings, so index and scrollX are parsed. For
            // example, index "2", categoryName "X" and scrollX "120" show the images under X and
            // scroll the bar to 120.
            String categoryIndex = extras.getString("index");
            String position = "0";
            String selectedCategory = "全部";
            // Index 0 ignores categoryName and scrollX and scrolls the bar back to 0.
            if (Integer.parseInt(categoryIndex) == 0) {
                this.total.setText("共" + this.mImages.size() + "张图片");
                this.mImageAdapter.setData(this.mImages);
            } else {
                selectedCategory = extras.getString("categoryName");
                position = extras.getString("scrollX");
                ArrayList<ImageItem> list2 = (ArrayList) this.mHashMap.get(selectedCategory);
                TextView textView2 = this.total;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("共");
                sb2.append(list2 != null ? list2.size() : 0);
                sb2.append("张图片");
                textView2.setText(sb2.toString());
                this.mImageAdapter.setData(list2);
            }
            // The scroll is applied before setCategorys, and the choice is then saved so that a
            // later result without extras restores it.
            this.mCategoryContainer.setScrollX(Integer.parseInt(position));
            this.mCategoryContainer.setCategorys(this.categories, Integer.parseInt(categoryIndex));
            categoryName = selectedCategory;
            this.mCategoryIndex = Integer.parseInt(categoryIndex);
        }
    }

    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 41017, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the back button is handled; clicks from any other view do nothing.
        if (view.getId() == R.id.back_btn) {
            finish();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 41016, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Gallery.logCode("C_PhotoBrowser_multi");
        Intent intent = getIntent();
        // With no Intent, or with no images, there is nothing to show, so the activity closes
        // before inflating its layout.
        if (intent == null) {
            finish();
            return;
        }
        initShareData(intent);
        this.mImages = intent.getParcelableArrayListExtra("gallery_images");
        // Defaults to 0.0 when absent, which keeps the layout's own cell height.
        this.mWHProportion = intent.getDoubleExtra("GALLERY_WH_PROPORTION", 0.0d);
        if (this.mImages == null || this.mImages.size() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.common_activity_gallery);
        this.total = (TextView) findViewById(R.id.total);
        this.mGridView = (GridView) findViewById(R.id.grid);
        this.mImageAdapter = new ImageAdapter(this, this.mImages, this.mWHProportion);
        this.mGridView.setAdapter(this.mImageAdapter);
        this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 41019, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                GalleryActivity galleryActivity = GalleryActivity.this;
                // Passes mImages, the tapped position, the bar's scroll and the current index, so
                // that the viewer can report the category state back through onActivityResult.
                Gallery.showLargeImages(galleryActivity, GalleryActivity.this.mImages, position, GalleryActivity.this.mCategoryContainer.getScrollX(), GalleryActivity.this.mCategoryIndex, GalleryActivity.this.shareDataListString, GalleryActivity.this.rightCustomImageArrayString);
                if (GalleryActivity.this.mCategoryIndex == 0) {
                    GalleryActivity.this.categoryName = "全部";
                }
                // Cleared each time the viewer is opened from this grid.
                Gallery.isShowGallaryFromLargeImage = false;
            }
        });
        this.mCategoryContainer = (CategoryContainer) findViewById(R.id.categoryContainer);
        // The first category is always "全部", which is why index 0 stands for the full list
        // throughout.
        this.categories = new ArrayList<>();
        this.categories.add("全部");
        this.mHashMap = new HashMap<>();
        Gallery.parseModle(this.mImages, this.categories, this.mHashMap);
        // The bar starts on index 0, matching the adapter's initial full list.
        this.mCategoryContainer.setCategorys(this.categories, 0);
        this.mCategoryContainer.setOnCategoryChangeListener(new CategoryContainer.OnCategoryChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCategoryChange(String categoryName, int currentIndex) {
                if (PatchProxy.proxy(new Object[]{categoryName, new Integer(currentIndex)}, this, changeQuickRedirect, false, 41020, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Writes the outer class's static field through the instance, because the
                // parameter has the same name and hides it.
                GalleryActivity.this.categoryName = categoryName;
                GalleryActivity.this.mCategoryIndex = currentIndex;
                if (currentIndex == 0) {
                    GalleryActivity.this.total.setText("共" + GalleryActivity.this.mImages.size() + "张图片");
                    GalleryActivity.this.mImageAdapter.setData(GalleryActivity.this.mImages);
                    return;
                }
                // A name missing from the map gives null, which is shown as a count of 0 and
                // handed to the adapter as is.
                ArrayList<ImageItem> list = (ArrayList) GalleryActivity.this.mHashMap.get(categoryName);
                TextView textView = GalleryActivity.this.total;
                StringBuilder sb = new StringBuilder();
                sb.append("共");
                sb.append(list != null ? list.size() : 0);
                sb.append("张图片");
                textView.setText(sb.toString());
                GalleryActivity.this.mImageAdapter.setData(list);
            }
        });
        // The adapter still holds mImages at this point, so this count equals mImages.size().
        this.total.setText("共" + this.mGridView.getCount() + "张图片");
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // These static Gallery fields are reset to null when this screen is destroyed, so their
        // values are not kept for the next gallery that opens.
        Gallery.hybridShareDataList = null;
        Gallery.nativeShareDataSourceListener = null;
        Gallery.galleryBusinessCode = null;
    }
}
