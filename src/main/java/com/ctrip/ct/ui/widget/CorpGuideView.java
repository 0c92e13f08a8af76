/*
 * Builds a full-screen guide over a parent view: a ViewPager of image resources, with "More" and
 * "Start" buttons near the bottom. Nothing is built until render is called. Button clicks go to a
 * GuideViewCallback that can be set at any time. getGuideView returns the view from the last
 * render, so a caller can remove it later.
 */
package com.ctrip.ct.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ctrip.ct.R;

import java.util.ArrayList;
import java.util.List;

/** The guide pages over home: swipe through the images, then "Start" (confirm) or "More". */
public class CorpGuideView {

    /**
     * The callback that receives the guide's two button clicks.
     */
    public interface GuideViewCallback {
        void clickConfirm();

        void clickMore();
    }

    private final Context context;
    /**
     * Null until render; each render replaces it with a new view.
     */
    private FrameLayout guideView;
    private GuideViewCallback callback;

    public CorpGuideView(Context context) {
        this.context = context;
    }

    public void setGuideViewCallback(GuideViewCallback callback) {
        this.callback = callback;
    }

    public View getGuideView() {
        return guideView;
    }

    /**
     * Adds a new guide view to the parent on each call. The image list holds resource ids, one
     * page per entry, in order.
     */
    public void render(ViewGroup parent, ArrayList<Integer> images) {
        guideView = new FrameLayout(context);
        guideView.setId(R.id.corp_guide_view);
        // Clickable, so touches do not reach the home screen under the guide.
        guideView.setClickable(true);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new ImagesAdapter(images));
        guideView.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        Button more = new Button(context);
        more.setId(R.id.corp_guide_more);
        more.setText(R.string.corp_guide_more);
        // The callback is read at click time; clicks made before one is set are dropped.
        more.setOnClickListener(v -> {
            if (callback != null) {
                callback.clickMore();
            }
        });
        Button confirm = new Button(context);
        confirm.setId(R.id.corp_guide_confirm);
        confirm.setText(R.string.corp_guide_start);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundResource(R.drawable.shell_button_primary);
        confirm.setOnClickListener(v -> {
            if (callback != null) {
                callback.clickConfirm();
            }
        });
        buttons.addView(more);
        buttons.addView(confirm);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // The button row sits 48 dp above the bottom; at density 2 that is 96 px.
        lp.bottomMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
        guideView.addView(buttons, lp);
        parent.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes one ImageView per page when the pager asks for it and removes it when the pager drops
     * that page. The list is kept as given.
     */
    private class ImagesAdapter extends PagerAdapter {
        private final List<Integer> images;

        ImagesAdapter(List<Integer> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself, so the pager matches a page to its
            // view by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(images.get(position));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
