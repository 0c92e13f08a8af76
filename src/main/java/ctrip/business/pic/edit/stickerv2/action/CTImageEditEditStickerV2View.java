/*
 * Abstract frame layout that builds one sticker's content and two round handles the first time it
 * is attached, using subclass hooks for content, size, frame and model. Body drags move it by
 * translation, measured from the finger's screen position at press. The adjust handle scales it
 * between 0.3 and 4 times the baseline and may rotate it. The remove button, show, dismiss and
 * adjust moves notify registered callbacks over a copy of the list. getStickerItemProperty and
 * setPropertyShow convert between the view's transform and a frame-relative property, in opposite
 * directions.
 */
package ctrip.business.pic.edit.stickerv2.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;
import ctrip.business.pic.edit.stickerv2.model.StickerItemPropertyModel;
import ctrip.business.pic.edit.stickerv2.model.StickerItemPropertyTextModel;
import ctrip.business.pic.edit.stickerv2.model.StickerTextModeModel;

/**
 * A sticker placed on the picture. While shown (selected) it has a frame, a remove button (top
 * left) and an adjust handle (bottom right) that scales and, when allowed, turns it about its
 * centre; it is dragged with its centre kept on the picture; a tap shows it.
 */
public abstract class CTImageEditEditStickerV2View extends FrameLayout implements CTImageEditEditStickerV2, CTImageEditStickerV2Portrait {
    /**
     * registerCallback skips duplicates. Every dispatch walks a copy, so a callback may register
     * or unregister during the loop without a ConcurrentModificationException.
     */
    private final List<Callback> callbacks = new ArrayList<>();
    /**
     * Platform touch slop in pixels; a body touch that moves less than this counts as a tap.
     */
    private final int slop;
    private View content;
    private TextView removeButton;
    private TextView adjustHandle;
    private boolean showing;
    /**
     * Raw screen position and translation at press. Moves are applied as offsets from these, so
     * the sticker follows the finger without drift.
     */
    private float downX;
    private float downY;
    private float startTx;
    private float startTy;
    /**
     * True only between a press on the adjust handle and the end of that gesture; a move that
     * comes without a press is refused.
     */
    private boolean dragging;
    /**
     * Set once the slop is passed and kept for the rest of the gesture, so a drag that comes back
     * near its start is not taken as a tap.
     */
    private boolean moved;
    /**
     * Adjust-gesture baseline. Scale and rotation are computed against these values each time
     * rather than added up event by event, so rounding does not build up.
     */
    private float startDistance;
    private float startAngle;
    private float startScale;
    private float startRotation;

    public CTImageEditEditStickerV2View(Context context) {
        super(context);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Lets child views draw outside this layout's bounds.
        setClipChildren(false);
    }

    /**
     * Called once, on first attach, to build the sticker body.
     */
    public abstract View onCreateContentView(Context context);

    /**
     * Only width and height are read from these params; the content is added with the default
     * gravity.
     */
    public abstract ViewGroup.LayoutParams getContentLayoutParams();

    public abstract StickerItemModel getStickerItemModel();

    public abstract boolean canRotation();

    /**
     * Read in the parent's coordinates, since it is compared with getLeft and getTop. A drag reads
     * it without a null check, so it has to be available once the sticker can be touched.
     */
    public abstract RectF getImageFrame();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because content is set here, setup runs only on the first attach. Attaching again keeps
        // the existing children and state.
        if (content != null) {
            return;
        }
        // The frame background covers the full bounds, and FrameLayout lays out the content and
        // handles inside the padding. The 12dp padding therefore leaves a gap between the frame
        // and what it encloses.
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        content = onCreateContentView(getContext());
        ViewGroup.LayoutParams lp = getContentLayoutParams();
        // The content is added before the handles, and FrameLayout draws children in the order
        // added, so the handles draw on top of it.
        addView(content, new LayoutParams(lp.width, lp.height));
        removeButton = handle("×", Gravity.TOP | Gravity.START);
        removeButton.setOnClickListener(v -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onRemove(this);
            }
        });
        adjustHandle = handle("↔", Gravity.BOTTOM | Gravity.END);
        // While shown, touches on the handle go to adjust instead of the body drag. While hidden,
        // this view intercepts them, so the invisible handle never adjusts.
        adjustHandle.setOnTouchListener((v, event) -> adjust(event));
        // Applies the current selection state now that the handles exist. show or dismiss called
        // before attach only sets the flag, because applyShowing returns early while removeButton
        // is null.
        applyShowing();
    }

    /**
     * Builds a 22dp white circle with centred black text and adds it at the given corner gravity.
     */
    private TextView handle(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        view.setBackground(circle);
        addView(view, new LayoutParams(dp(22), dp(22), gravity));
        return view;
    }

    /**
     * Converts dp to whole pixels by rounding: 12dp at density 2.0 gives 24px, and 22dp at density
     * 2.75 gives 60.5, which rounds to 61px.
     */
    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Null until the view is first attached; the two handle getters below are the same.
     */
    public View getContentView() {
        return content;
    }

    public View getRemoveButton() {
        return removeButton;
    }

    public View getAdjustHandle() {
        return adjustHandle;
    }

    @Override
    public void registerCallback(Callback callback) {
        // contains uses equals, so registering a callback that is already present does nothing.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Notifies callbacks on every call, even when the sticker was already shown.
     */
    public void show() {
        showing = true;
        applyShowing();
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onShowing(this);
        }
    }

    /**
     * Every dismiss reports selected as false and notifies even when the sticker was already
     * hidden.
     */
    public void dismiss() {
        showing = false;
        applyShowing();
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onDismiss(this, false);
        }
    }

    private void applyShowing() {
        if (removeButton == null) {
            return;
        }
        // A new stroke drawable is made on each call; hidden state clears the background, which
        // removes the frame.
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(dp(1), Color.WHITE);
        setBackground(showing ? frame : null);
        // INVISIBLE, unlike GONE, keeps the handles measured and laid out, so hiding them does not
        // change the layout.
        removeButton.setVisibility(showing ? VISIBLE : INVISIBLE);
        adjustHandle.setVisibility(showing ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // while hidden, the first tap selects the sticker instead of reaching its content
        return !showing || super.onInterceptTouchEvent(event);
    }

    /**
     * Reached for body touches while hidden, because the touch is intercepted, or while shown when
     * no child takes the touch. Returning true on the press claims the gesture, so the moves and
     * the release follow here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen positions are used because the view moves during the drag; event.getX
                // would be measured from the moving view and would shift the reference.
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // With a slop of 16px, a finger 10px right and 10px down is about 14.1px away, so
                // nothing moves yet.
                if (!moved && Math.hypot(dx, dy) < slop) {
                    return true;
                }
                moved = true;
                RectF frame = getImageFrame();
                // The centre without translation, so the limits on translation are the frame edges
                // minus this centre. With left 100 and width 200, cx is 200; a frame from 50 to
                // 650 allows translationX from -150 to 450.
                float cx = getLeft() + getWidth() / 2f;
                float cy = getTop() + getHeight() / 2f;
                setTranslationX(clamp(startTx + dx, frame.left - cx, frame.right - cx));
                setTranslationY(clamp(startTy + dy, frame.top - cy, frame.bottom - cy));
                return true;
            case MotionEvent.ACTION_UP:
                // A tap that never passes the slop selects a hidden sticker. A tap on a shown
                // sticker does nothing here, and dragging a hidden sticker moves it without
                // selecting it.
                if (!moved && !showing) {
                    show();
                }
                return true;
            default:
                // Cancel and other actions are consumed with no effect; moved is reset at the next
                // press.
                return true;
        }
    }

    /**
     * If min is above max, the result is min.
     */
    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    /** The adjust handle: scale by the distance to the centre, turn by its angle. */
    private boolean adjust(MotionEvent event) {
        // Sticker centre including translation, in the parent's coordinates; subtracting the
        // parent's screen position from the raw touch puts the finger in the same space. Scale and
        // rotation turn about the view's pivot, which is the centre by default.
        float cx = getLeft() + getTranslationX() + getWidth() / 2f;
        float cy = getTop() + getTranslationY() + getHeight() / 2f;
        int[] parent = new int[2];
        ((View) getParent()).getLocationOnScreen(parent);
        float x = event.getRawX() - parent[0] - cx;
        float y = event.getRawY() - parent[1] - cy;
        float distance = (float) Math.hypot(x, y);
        // atan2 gives -180 to 180 degrees. Screen y grows downward, so the angle increases
        // clockwise, the same direction as setRotation.
        float angle = (float) Math.toDegrees(Math.atan2(y, x));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // The floor of 1px avoids dividing by zero when the press lands on the centre.
                startDistance = Math.max(1f, distance);
                startAngle = angle;
                startScale = getScaleX();
                startRotation = getRotation();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                // From a start scale of 1 and a start distance of 50px, moving out to 150px gives
                // 3. Moving in to 10px gives 0.2, which is clamped to 0.3.
                float scale = Math.max(0.3f, Math.min(4f, startScale * distance / startDistance));
                setScaleX(scale);
                setScaleY(scale);
                if (canRotation()) {
                    // Crossing the ±180 line jumps the difference by 360, which is the same visual
                    // turn: from 170 to -170 the difference is -340, which looks like +20.
                    setRotation(startRotation + angle - startAngle);
                }
                for (Callback callback : new ArrayList<>(callbacks)) {
                    // Fired on every adjust move, including moves that only rotate, with no
                    // arguments.
                    callback.onScale();
                }
                return true;
            default:
                // Release and cancel end the adjust gesture; later moves are refused until a new
                // press.
                dragging = false;
                return true;
        }
    }

    /** Where the sticker sits: centre as a fraction of the picture frame, scale, rotation and texts. */
    public StickerItemPropertyModel getStickerItemProperty() {
        // Returns null when the frame is missing or empty or the view has no width yet, that is
        // before layout.
        RectF frame = getImageFrame();
        if (frame == null || frame.isEmpty() || getWidth() == 0) {
            return null;
        }
        StickerItemPropertyModel property = new StickerItemPropertyModel();
        // With a frame at left 0 and width 1000, and a sticker at left 300, width 200 and
        // translation 100, the centre is at 500, so percentX is 0.5.
        property.setPercentX((getLeft() + getTranslationX() + getWidth() / 2f - frame.left) / frame.width());
        property.setPercentY((getTop() + getTranslationY() + getHeight() / 2f - frame.top) / frame.height());
        // Only X scale is stored, because this class always sets X and Y scale together.
        property.setScale(getScaleX());
        property.setRotation(getRotation());
        StickerItemModel model = getStickerItemModel();
        if (model != null) {
            // The identifier is the same key StickerDataManager stores sticker models by.
            property.setMetaData(model.getIdentifier());
            if (model.getTexts() != null) {
                List<StickerItemPropertyTextModel> texts = new ArrayList<>();
                // Only the text strings are copied, one property text per template text, in the
                // same order.
                for (StickerTextModeModel text : model.getTexts()) {
                    texts.add(new StickerItemPropertyTextModel(text.getText()));
                }
                property.setTexts(texts);
            }
        }
        return property;
    }

    /** Puts the sticker back where a property says (after layout). */
    public void setPropertyShow(StickerItemPropertyModel property) {
        // A null property leaves the sticker unchanged.
        if (property == null) {
            return;
        }
        // Scale and rotation are applied even when position cannot be. Position needs both
        // percents and a non-empty frame; otherwise the current translation is kept.
        setScaleX(property.getScale());
        setScaleY(property.getScale());
        setRotation(property.getRotation());
        RectF frame = getImageFrame();
        if (property.getPercentX() != null && property.getPercentY() != null && frame != null && !frame.isEmpty()) {
            // Inverse of getStickerItemProperty: with a frame at left 0 and width 1000, percentX
            // 0.5, left 300 and width 200, translationX becomes 500 - 400 = 100.
            setTranslationX(frame.left + property.getPercentX() * frame.width() - (getLeft() + getWidth() / 2f));
            setTranslationY(frame.top + property.getPercentY() * frame.height() - (getTop() + getHeight() / 2f));
        }
    }
}
