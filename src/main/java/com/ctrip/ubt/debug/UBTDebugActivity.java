/*
 * Shows a three-tab debugging screen: a ViewPager holding API, config and log fragments, a row of
 * tab labels, and an underline image that slides under the active tab. onCreate turns on debug
 * mode in the UBTInitiator singleton, then binds the views, builds the pager and sizes the
 * indicator, in that order because the later steps read the views bound first. Tapping a tab or
 * swiping the pager both end in setTabText, which colors the active label blue. The page-change
 * listener moves the indicator margin and records currentIndex. Most methods first offer the call
 * to a Robust patch redirect and run their own body only when no patch takes it.
 */
package com.ctrip.ubt.debug;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.ctrip.ubt.mobile.R;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class UBTDebugActivity extends FragmentActivity implements OnClickListener {
    /**
     * Patch hook checked at the top of the activity's methods; while it is null every guard falls
     * through to the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTabAPITv;
    private TextView mTabConfigTv;
    private TextView mTabLogTv;
    private ImageView mTabLineIv;
    private LinearLayout mTabAPI_ll;
    private LinearLayout mTabConfig_ll;
    private LinearLayout mTabLog_ll;
    private ViewPager mPageVp;
    private FragmentAdapter mFragmentAdapter;

    private APIFragment apiFragment;
    private ConfigFragment configFragment;
    private LogFragment logFragment;

    /**
     * Fragments in tab order: API, config, log. List index therefore equals the tab index used by
     * onClick and setTabText, and the adapter reads this same list object.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * Display width in pixels, 0 until initTabLineWidth runs. A third of it is both the indicator
     * width and the step between tab positions.
     */
    private int screenWidth;
    /**
     * Index of the last selected page, the anchor from which onPageScrolled offsets the indicator.
     * Starts at 0, matching the first page selected in init.
     */
    private int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // When a patch is installed and claims this method, the patch runs instead and the body
        // below is skipped.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8666, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8666, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubtdebug);
        // Debug mode is enabled each time this screen is created, before any view work.
        UBTInitiator.getInstance().setUBTDebugMode(true);
        // findById must come first, because init reads mPageVp and initTabLineWidth reads
        // mTabLineIv, and both would still be null otherwise.
        findById();
        init();
        initTabLineWidth();
    }

    /**
     * Pager adapter backed directly by the list it is given. Pages are served by index, so the
     * list order is the tab order.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<Fragment> fragmentList = new ArrayList<Fragment>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);

            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {


            // The pager asks only for positions 0 to getCount() - 1, so get stays within the three
            // fragments.
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 8676, new Class[]{int.class}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 8676, new Class[]{int.class}, Fragment.class);
            } else
                return fragmentList.get(position);
        }

        @Override
        public int getCount() {


            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8677, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8677, new Class[0], Integer.TYPE)).intValue();
            } else
                return fragmentList.size();
        }

    }

    private void findById() {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8667, new Class[0], Void.TYPE);
            return;
        }

        mTabAPITv = (TextView) this.findViewById(R.id.ubtdebug_api_tv);
        mTabConfigTv = (TextView) this.findViewById(R.id.ubtdebug_config_tv);
        mTabLogTv = (TextView) this.findViewById(R.id.ubtdebug_log_tv);
        mTabLineIv = (ImageView) this.findViewById(R.id.ubtdebug_tab_line_iv);
        mPageVp = (ViewPager) this.findViewById(R.id.ubtdebug_page_vp);
        mTabAPI_ll = (LinearLayout) this.findViewById(R.id.ubtdebug_tab_api_ll);
        mTabConfig_ll = (LinearLayout) this.findViewById(R.id.ubtdebug_tab_config_ll);
        mTabLog_ll = (LinearLayout) this.findViewById(R.id.ubtdebug_tab_log_ll);
        // The activity itself handles all three tab taps; onClick tells them apart by view id.
        mTabAPI_ll.setOnClickListener(this);
        mTabConfig_ll.setOnClickListener(this);
        mTabLog_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8668, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 8668, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // R ids are not compile-time constants, so a switch cannot be used here
        int index = 0;
        int id = v.getId();
        // An id matching none of the three tabs keeps the starting index 0, the API tab.
        if (id == R.id.ubtdebug_tab_api_ll) {
            index = 0;
        } else if (id == R.id.ubtdebug_tab_config_ll) {
            index = 1;
        } else if (id == R.id.ubtdebug_tab_log_ll) {
            index = 2;
        }
        // Highlights the label at once. setCurrentItem then scrolls the pager, and the page-change
        // callbacks move the indicator and update currentIndex.
        setTabText(index);
        mPageVp.setCurrentItem(index);
    }

    private void init() {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8669, new Class[0], Void.TYPE);
            return;
        }

        apiFragment = new APIFragment();
        configFragment = new ConfigFragment();
        logFragment = new LogFragment();

        // Add order fixes the indices: API 0, config 1, log 2.
        mFragmentList.add(apiFragment);
        mFragmentList.add(configFragment);
        mFragmentList.add(logFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        // A limit of 2 keeps up to two pages on each side of the current one, so with three tabs
        // all fragments stay attached whichever tab is shown.
        mPageVp.setOffscreenPageLimit(2);
        mPageVp.setOnPageChangeListener(new OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, 8674, new Class[]{int.class, float.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, 8674, new Class[]{int.class, float.class, int.class}, Void.TYPE);
                    return;
                }

                // The margin is currentIndex thirds, plus the scroll fraction of a third when
                // moving right, or minus the remaining fraction when dragging back toward the
                // previous page. Example with screenWidth 1080 (a third is 360): from page 0 with
                // position 0 and offset 0.5, the margin is 0.5 * 360 + 0 = 180. From page 1
                // dragging left, position 0 and offset 0.25 give -(0.75) * 360 + 360 = 90. Any
                // pair of currentIndex and position not listed leaves the margin as it was.
                LayoutParams layoutParams = (LayoutParams) mTabLineIv.getLayoutParams();
                if (currentIndex == 0 && position == 0) {
                    // The fractional part uses a double third and the base uses an integer third;
                    // these differ when the width is not a multiple of 3, e.g. 1081 gives 360.33
                    // and 360.
                    layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                } else if (currentIndex == 1 && position == 0) {
                    layoutParams.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                } else if (currentIndex == 1 && position == 1) {
                    layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                } else if (currentIndex == 2 && position == 1) {
                    layoutParams.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                }
                mTabLineIv.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {


                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 8675, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{position}, this, changeQuickRedirect, false, 8675, new Class[]{int.class}, Void.TYPE);
                    return;
                }

                // currentIndex is updated after the highlight, so later onPageScrolled calls
                // measure from the newly selected page.
                setTabText(position);
                currentIndex = position;
            }

        });
    }

    private void initTabLineWidth() {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8671, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 8671, new Class[]{}, Void.TYPE);
            return;
        }

        // Reads the default display's width in pixels. With 1080, the indicator becomes 360 wide,
        // one tab's share.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        LayoutParams layoutparams = (LayoutParams) mTabLineIv.getLayoutParams();
        layoutparams.width = screenWidth / 3;
        mTabLineIv.setLayoutParams(layoutparams);
    }

    private void setTabText(int index) {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 8670, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{index}, this, changeQuickRedirect, false, 8670, new Class[]{int.class}, Void.TYPE);
            return;
        }

        // All labels are reset to black first so at most one is blue; an index outside 0 to 2
        // leaves all three black.
        resetTextView();
        switch (index) {
            case 0:
                mTabAPITv.setTextColor(Color.BLUE);
                break;
            case 1:
                mTabConfigTv.setTextColor(Color.BLUE);
                break;
            case 2:
                mTabLogTv.setTextColor(Color.BLUE);
                break;
        }
    }

    private void resetTextView() {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8672, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 8672, new Class[]{}, Void.TYPE);
            return;
        }

        mTabConfigTv.setTextColor(Color.BLACK);
        mTabLogTv.setTextColor(Color.BLACK);
        mTabAPITv.setTextColor(Color.BLACK);
    }

}
