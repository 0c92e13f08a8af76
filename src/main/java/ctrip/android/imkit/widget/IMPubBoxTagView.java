/*
 * Shows a row of tags for a list item: a horizontal RecyclerView filled by PubBoxTagAdapter, a
 * text label and a Lottie animation view. init inflates the layout into this FrameLayout and wires
 * the list from every constructor, so update can be called right after construction. update hands
 * the strings to the adapter, then shows or hides the label and the animation by whether there is
 * text and whether isLive is set, and picks the label's colors and left padding from those inputs.
 */
package ctrip.android.imkit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.imkit.R;
import ctrip.android.imkit.listv4.adapter.PubBoxTagAdapter;
import ctrip.android.imkit.utils.DensityUtils;
import ctrip.android.imkit.utils.ResourceUtil;
import ctrip.android.imkit.utils.Utils;
import ctrip.android.kit.widget.IMTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IMPubBoxTagView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PubBoxTagAdapter tagAdapter;
    private RecyclerView tagPubs;
    private IMTextView tagText;
    private LottieAnimationView tagLive;
    /**
     * Kept from init; update reads colors through getContext() instead.
     */
    private Context context;

    public IMPubBoxTagView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public IMPubBoxTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IMPubBoxTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 18717, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.imkit_listv4_pub_box_tag, this, true);
        tagPubs = findViewById(R.id.tag_pubs);
        tagText = findViewById(R.id.tag_text);
        tagLive = findViewById(R.id.tag_live);
        // The tag list is set up here, so a view built in code is as usable as an inflated one.
        tagAdapter = new PubBoxTagAdapter(context);
        tagPubs.setAdapter(tagAdapter);
        LinearLayoutManager layoutManager = new FixedLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tagPubs.setLayoutManager(layoutManager);
        tagPubs.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(@NonNull @NotNull Rect outRect, @NonNull @NotNull View view, @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 18720, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class).isSupported) {
                    return;
                }

                super.getItemOffsets(outRect, view, parent, state);
                // Every item after the first gets a negative left offset of 6dp, so it starts 6dp
                // over the previous item and the tags overlap; the first item keeps the offsets
                // from super.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    return;
                }
                outRect.set(-DensityUtils.dp2px(6), 0, 0, 0);
            }

        });
    }

    /**
     * Adds nothing to FrameLayout's behaviour once the proxy check passes; all setup already ran
     * in init.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18718, new Class[0], void.class).isSupported) {
            return;
        }

        super.onFinishInflate();
    }

    /**
     * items may be null or empty; the adapter receives it either way, and noItems only changes the
     * label's left padding.
     */
    public void update(List<String> items, boolean isLive, String tagTextInfo) {
        if (PatchProxy.proxy(new Object[]{items, new Byte(isLive ? (byte) 1 : (byte) 0), tagTextInfo}, this, changeQuickRedirect, false, 18719, new Class[]{List.class, boolean.class, String.class}, void.class).isSupported) {
            return;
        }

        tagAdapter.setData(items);
        boolean noItems = Utils.emptyList(items);
        if (TextUtils.isEmpty(tagTextInfo)) {
            tagText.setVisibility(GONE);
        } else {
            tagText.setVisibility(VISIBLE);
            tagText.setText(tagTextInfo);
            // isLive picks one text color and background pair for the label; otherwise the other
            // pair is used.
            if (isLive) {
                tagText.setTextColor(ResourceUtil.getColor(getContext(), R.color.imkit_F83051));
                tagText.setBackgroundResource(R.drawable.imkit_listv4_tag_text_red_bg);
            } else {
                tagText.setTextColor(ResourceUtil.getColor(getContext(), R.color.imkit_00B87A));
                tagText.setBackgroundResource(R.drawable.imkit_listv4_tag_text_green_bg);
            }
            // Left padding is 4dp when there are no tag items and 12dp otherwise; the other three
            // sides keep their current values.
            tagText.setPadding(DensityUtils.dp2px(noItems ? 4 : 12), tagText.getPaddingTop(), tagText.getPaddingRight(), tagText.getPaddingBottom());
        }
        // The animation view follows isLive alone, even when the label is hidden; this method does
        // not start or stop its playback.
        tagLive.setVisibility(isLive ? VISIBLE : GONE);
    }
}
