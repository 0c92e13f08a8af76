package com.ctrip.ct.ui.widget;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.model.dto.ExhibitionObject;
import com.squareup.picasso.Picasso;

/**
 * Shows a page's pictures full screen over the activity, starting at the tapped one; a tap shows
 * the next, and after the last it closes.
 */
public class CorpPicExhibitionView extends FrameLayout {
    private final ExhibitionObject model;
    private final ImageView imageView;
    private int index;

    private CorpPicExhibitionView(BaseCorpActivity activity, ExhibitionObject model) {
        super(activity);
        this.model = model;
        this.index = Math.max(0, model.index);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> next());
        show();
    }

    public static CorpPicExhibitionView showExhibitor(BaseCorpActivity activity, ExhibitionObject model) {
        if (activity == null || activity.isFinishing() || model == null || model.images == null || model.images.isEmpty()) {
            return null;
        }
        CorpPicExhibitionView view = new CorpPicExhibitionView(activity, model);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public int getIndex() {
        return index;
    }

    private void show() {
        if (index < model.images.size()) {
            Picasso.get().load(model.images.get(index)).into(imageView);
        }
    }

    private void next() {
        index++;
        if (index >= model.images.size()) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            return;
        }
        show();
    }
}
