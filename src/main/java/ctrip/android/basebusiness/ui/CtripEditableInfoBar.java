/*
 * A horizontal form row that pairs a title label with an editable field, and builds both children
 * in code. The constructor first reads XML attributes into the public fields and then builds the
 * children, so those fields set only the initial title, edit box and optional arrow. Later setters
 * act on the built children directly, and most of them forward to the inner CtripEditText or its
 * EditText. setTitleViewDrawable turns the row into a selectable mode: a tap on the title reports
 * select or unselect through SelectCheckRoomListener, and a focus listener and a text watcher keep
 * the right icons and the clear button in step with isRadioSelect. Each non-trivial method first
 * calls PatchProxy.proxy with changeQuickRedirect and returns early when the result reports
 * isSupported.
 */
package ctrip.android.basebusiness.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardType;
import ctrip.android.basebusiness.ui.text.CtripEditText;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.basebusinessui.R;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.DeviceUtil;

public class CtripEditableInfoBar extends LinearLayout {
    /**
     * Shared by every instance and passed unchanged into each PatchProxy.proxy call below,
     * including those inside the anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int defaultTitleAppearance = R.style.CtripEditableInfoBarTitleTextStyle;
    public static final int defaultEditAppearance =  R.style.CtripEditTextDefaultStyle;
    public static final int defaultHintColor = R.color.common_edit_text_defalut_hint_color;
    /**
     * These field defaults apply when the row is built without attributes. initFromAttributes
     * overwrites them otherwise, and setupChildViews reads them only once, so changing a field
     * after construction has no effect on the children.
     */
    public int titleAppearance = defaultTitleAppearance;
    public CtripTextView titleView;
    public String titleValue;

    public CtripEditText editText;
    public int editAppearance = defaultEditAppearance;
    public String hintValue;
    /**
     * Plain text input unless the editableinfo_inputType attribute gives another InputType value.
     */
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public boolean necessary;
    public boolean needArrow;
    /**
     * Read from attributes but not applied to editText in setupChildViews; showClearButton
     * controls the clear button directly.
     */
    public boolean needClear = true;
    /**
     * -1 means no limit. setupChildViews installs a LengthFilter only when the value differs from
     * -1.
     */
    public int maxLength = -1;
    /**
     * Holds a color resource id, not a color. setupChildViews resolves it with getColor before
     * passing it to the editor.
     */
    public int hintColor = defaultHintColor;
    public Drawable drawable = null;
    public int drawableHeight = 0;
    public int drawableWidth = 0;
    /**
     * Passed as the direction argument of CtripTextView.setCompoundDrawable together with
     * drawableWidth and drawableHeight; both sizes are 0 unless given as attributes.
     */
    public int drawableDirection = 0;
    /**
     * Set only by initFromAttributes, which falls back to 8dp converted to pixels for the current
     * display metrics.
     */
    public int drawablePadding;
    /**
     * Stays null until setSelectTitleViewListener is called, and is only invoked by the title
     * click handler that setTitleViewDrawable installs; while it is null, taps are ignored.
     */
    private SelectCheckRoomListener mTitleViewCallBackListener;
    /**
     * Gate for title taps: when false, the click handler calls neither callback. It starts true.
     */
    private boolean isCanSelect = true;
    /**
     * Current selection state in selectable mode. It is written by setTitleViewDrawable and
     * setCurrentSelectStatus, and read by the click handler (to choose select or unselect) and the
     * focus listener (to keep the edit icon visible).
     */
    private boolean isRadioSelect = false;
    /**
     * 选择事件回调接口
     * sendEventCallBack 选择触发
     * unSelectEventCallBack 取消选择触发
     */
    public interface SelectCheckRoomListener {
        /**
         * Called on a title tap while isRadioSelect is false. The handler does not flip
         * isRadioSelect itself, so the receiver must call setCurrentSelectStatus to record the new
         * state.
         */
        void sendEventCallBack(CtripEditableInfoBar viewGroup);
        /**
         * Called on a title tap while isRadioSelect is true.
         */
        void unSelectEventCallBack(CtripEditableInfoBar viewGroup);
    }


    /**
     * Passes null attrs, so initFromAttributes keeps the field defaults and only computes the 8dp
     * drawable padding.
     */
    public CtripEditableInfoBar(Context context) {
        this(context, null);
    }

    public CtripEditableInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before setupChildViews, because the children are configured from
        // the fields this call fills in.
        initFromAttributes(context, attrs);
        setupChildViews(context);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 12053, new Class[]{Context.class, AttributeSet.class}, void.class).isSupported) {
            return;
        }
        if (attrs != null) {
            // Values not present in the XML fall back to the same defaults the field initializers
            // use, except drawable, which becomes null.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CtripEditableInfoBar);
            necessary = typedArray.getBoolean(R.styleable.CtripEditableInfoBar_editableinfo_is_necessary, false);
            needArrow = typedArray.getBoolean(R.styleable.CtripEditableInfoBar_editableinfo_need_arrow, false);
            needClear = typedArray.getBoolean(R.styleable.CtripEditableInfoBar_editableinfo_need_clear, true);
            titleAppearance = typedArray.getResourceId(R.styleable.CtripEditableInfoBar_editableinfo_title_appearance, defaultTitleAppearance);
            titleValue = typedArray.getString(R.styleable.CtripEditableInfoBar_editableinfo_title_value);
            editAppearance = typedArray.getResourceId(R.styleable.CtripEditableInfoBar_editableinfo_edit_appearance, defaultEditAppearance);
            hintValue = typedArray.getString(R.styleable.CtripEditableInfoBar_editableinfo_hint_value);
            inputType = typedArray.getInt(R.styleable.CtripEditableInfoBar_editableinfo_inputType, InputType.TYPE_CLASS_TEXT);
            hintColor = typedArray.getResourceId(R.styleable.CtripEditableInfoBar_editableinfo_hint_color, defaultHintColor);
            // For example, editableinfo_edit_maxLength="11" later yields a LengthFilter(11) on the
            // editor; leaving it out keeps -1 and adds no filter.
            maxLength = typedArray.getInt(R.styleable.CtripEditableInfoBar_editableinfo_edit_maxLength, -1);
            drawable = typedArray.getDrawable(R.styleable.CtripEditableInfoBar_editableinfo_drawable);
            drawablePadding = typedArray.getDimensionPixelSize(R.styleable.CtripEditableInfoBar_editableinfo_drawable_padding,
                    DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), 8f));
            drawableWidth = typedArray.getDimensionPixelSize(R.styleable.CtripEditableInfoBar_editableinfo_drawable_width, 0);
            drawableHeight = typedArray.getDimensionPixelSize(R.styleable.CtripEditableInfoBar_editableinfo_drawable_height, 0);
            drawableDirection = typedArray.getInt(R.styleable.CtripEditableInfoBar_editableinfo_drawable_direction, 0);
            // The TypedArray is recycled once every value has been copied into fields; no
            // attribute may be read after this line.
            typedArray.recycle();
        } else {
            // Without attributes the padding still needs a pixel value, so the same 8dp default is
            // computed here.
            drawablePadding = DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), 8f);
        }
    }

    /**
     * Public, and it adds children on each call; calling it again after construction appends a
     * second title, editor and arrow.
     */
    public void setupChildViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 12054, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // Children are laid out left to right: title, editor, then the optional arrow.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = new CtripTextView(context);
        // setTitleViewDrawable turns title focusability off again when the row switches to
        // selectable mode.
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        // Zero width with weight 1 pairs with weight 2 for the editor below, so leftover width
        // splits 1:2; with 300px spare the title gets 100px and the editor 200px. setLayoutParams
        // and setLabelWidth replace these params later.
        LayoutParams titleLayoutParam = new LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextAppearance(getContext(), titleAppearance);

        if (drawable != null) {
            titleView.setCompoundDrawable(drawable, drawableDirection, drawableWidth, drawableHeight);
        }
        // The padding is applied even when no drawable was given, so a drawable added later uses
        // the same spacing.
        titleView.setCompoundDrawablePadding(drawablePadding);
        // Runs after the custom drawable above, and it adds the required-field icon when necessary
        // was read as true from the attributes.
        setTitleText(titleValue);
        addView(titleView, titleLayoutParam);

        editText = new CtripEditText(context);
        editText.setEditorHint(hintValue);
        editText.setInputType(inputType);
        editText.setEditTextStyle(editAppearance);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setContentDescription("edit_text_description");
        // Resolves the color resource id stored in hintColor into a color value before handing it
        // to the editor.
        setEditorHintColor(getResources().getColor(hintColor));
        // Resource id 0 clears the editor's default background, so the row draws only its own
        // background.
        editText.setBackgroundResource(0);
        if (maxLength != -1) {
            // A single-element array; this replaces the editor's filters rather than adding to
            // them.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            editText.setEditorFilters(filters);
        }
        LayoutParams editTextLayoutParam = new LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f);
        addView(editText, editTextLayoutParam);

        // The arrow is an ImageView child, so hidenRightEditIcon also shows or hides it together
        // with any edit icon.
        if (needArrow) {
            ImageView rightImage = new ImageView(context);
            rightImage.setImageResource(R.drawable.common_icon_arrow);
            LayoutParams rightImageLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rightImageLayoutParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            addView(rightImage, rightImageLayoutParam);
        }
    }

    /**
     * Replaces the weights set in setupChildViews; for example (1f, 1f) splits the spare width
     * evenly between title and editor.
     */
    public void setLayoutParams(float titleWeight,float contentWeight){
        if (PatchProxy.proxy(new Object[]{new Float(titleWeight),new Float(contentWeight)}, this, changeQuickRedirect, false, 12055, new Class[]{float.class, float.class}, void.class).isSupported) {
            return;
        }
        LayoutParams titleLayoutParam = new
                LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, titleWeight);
        titleView.setLayoutParams(titleLayoutParam);
        LayoutParams editTextLayoutParam =
                new LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, contentWeight);
        editText.setLayoutParams(editTextLayoutParam);
    }


    public CtripTextView getTitleTextView(){
        return titleView;
    }



    /**
     * Sets the editor text to the empty string, which also fires any registered TextWatcher.
     */
    public void cleanEditorText(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12065, new Class[0], void.class).isSupported) {
            return;
        }
	    editText.setEditorText("");
    }
	public  void setEditorText(String text){
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 12062, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
	    editText.setEditorText(text);
	}
	public String getEditorText(){
        // When PatchProxy reports the call as supported, its result is cast and returned in place
        // of the editor's text.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12064, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return editText.getEditorText();
    }
	public  void setEditorTextSize(float textSize){
        if (PatchProxy.proxy(new Object[]{new Float(textSize)}, this, changeQuickRedirect, false, 12063, new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        // TextView.setTextSize(float) interprets the value in scaled pixels (sp).
        editText.getmEditText().setTextSize(textSize);

	}
	
	
	

    public  void setEditorHint(String hint){
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 12067, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        editText.setEditorHint(hint);
    }

    /**
     * Looks up the string resource and forwards to setEditorHint(String); an invalid id throws
     * from getResources().
     */
    public  void setEditorHint(int hintid){
        if (PatchProxy.proxy(new Object[]{new Integer(hintid)}, this, changeQuickRedirect, false, 12066, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        setEditorHint(getResources().getString(hintid));
    }

    /**
     * Despite its parameter name, setupChildViews passes an already resolved color value here, not
     * a resource id.
     */
    public  void setEditorHintColor(int hintColorId){
        if (PatchProxy.proxy(new Object[]{new Integer(hintColorId)}, this, changeQuickRedirect, false, 12068, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        editText.setEditorHintColor(hintColorId);
    }
    public  void setEditFrameBg(Drawable bg){
        if (PatchProxy.proxy(new Object[]{bg}, this, changeQuickRedirect, false, 12069, new Class[]{Drawable.class}, void.class).isSupported) {
            return;
        }
        // Replaces the background on the CtripEditText wrapper, which setupChildViews had cleared
        // to none.
        editText.setBackgroundDrawable(bg);
    }
    public void setEditorWatchListener(TextWatcher listener){
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 12056, new Class[]{TextWatcher.class}, void.class).isSupported) {
            return;
        }
        editText.setEditorWatchListener(listener);
    }
    public void removeEditorWatchListener(TextWatcher listener){
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 12070, new Class[]{TextWatcher.class}, void.class).isSupported) {
            return;
        }
        // A null listener is ignored rather than forwarded.
        if(listener!=null)
            editText.removeEditorWatchListener(listener);
    }
    public void setEditorFilters(InputFilter[] filters){
        if (PatchProxy.proxy(new Object[]{filters}, this, changeQuickRedirect, false, 12071, new Class[]{InputFilter[].class}, void.class).isSupported) {
            return;
        }
        // A null array leaves the current filters, including any maxLength filter, unchanged.
        if(filters!=null)
            editText.setEditorFilters(filters);
    }
    
    public void setInputType(int inputType){
        if (PatchProxy.proxy(new Object[]{new Integer(inputType)}, this, changeQuickRedirect, false, 12057, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        editText.setInputType(inputType);
    }
    public void setTitleStyle(int style){
        if (PatchProxy.proxy(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 12058, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Applies the style to the title text only; setTitleAndValueStyle also restyles the
        // editor.
        titleView.setTextAppearance(getContext(), style);
    }
	public void setEditorTextStyle(int style){
        if (PatchProxy.proxy(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 12059, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        editText.setEditTextStyle(style);
    }
	
    public void setTitleText(int textId) {
        if (PatchProxy.proxy(new Object[]{new Integer(textId)}, this, changeQuickRedirect, false, 12060, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Resource id 0 is treated as "no title" and leaves the current text unchanged.
        if (!(textId == 0)) {
            setTitleText(getResources().getString(textId));
        }
    }
	public void setTitleText(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 12061, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // The required icon is set with direction and sizes 0 each time the title is set while
        // necessary is true.
        if (necessary) {
            titleView.setCompoundDrawable(getResources().getDrawable((R.drawable.common_icon_required)), 0, 0, 0);
        }
       titleView.setText(title);
    }
    
    public boolean isNecessary() {
        return necessary;
    }
    /**
     * Only affects later setTitleText calls; the icon already applied during construction is not
     * removed or added here.
     */
    public void setIsNecessary(boolean necessary) {
        this.necessary = necessary;
    }
    public void setMaxLength(int maxLength){
        if (PatchProxy.proxy(new Object[]{new Integer(maxLength)}, this, changeQuickRedirect, false, 12072, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Unlike most setters, this one checks editText for null before forwarding the limit.
        if(editText!=null){
        editText.setInputMaxLength(maxLength);
        }
    }
    public EditText getmEditText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12074, new Class[0], EditText.class);
        if (result.isSupported) {
            return (EditText) result.result;
        }
        // Returns the platform EditText inside the CtripEditText; setTitleViewDrawable and
        // setTitleAndValueStyle use it to style and enable the actual input.
        return editText.getmEditText();
    }
    public void setLabelWidth(int width) {
        if (PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 12075, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // A fixed pixel width for the title; the editor then takes all remaining width through
        // weight 1.
        LayoutParams titleParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        LayoutParams editTextParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        editText.setLayoutParams(editTextParams);
    }
    @Override
    public void clearFocus(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12076, new Class[0], void.class).isSupported) {
            return;
        }
        if(editText !=null){
            // Looks up a descendant with id 257 inside editText and hides it before the normal
            // focus clearing runs.
            View hiddenView = editText.findViewById(257);
            if (hiddenView != null){
                hiddenView.setVisibility(GONE);
            }
        }
        super.clearFocus();
    }
    public void requestEditFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12077, new Class[0], void.class).isSupported) {
            return;
        }
        if (editText != null) {
            // The inner CtripEditText is asked for focus, and then the soft keyboard is opened for
            // its EditText through CtripInputMethodManager.
            editText.requestFocus();
            editText.requestFocus();
            CtripInputMethodManager.showSoftInput(editText.getmEditText());
        }
    }
    public void showTitleTextView(boolean show){
        // Booleans are passed to PatchProxy as a Byte 1 or 0, the same encoding every boolean
        // method here uses.
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12073, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if(titleView != null){
            titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }
    public void setClearFocusChangeListenerNull(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12079, new Class[0], void.class).isSupported) {
            return;
        }
        // Removes whatever focus listener the EditText has, including
        // mCtripEditorFocusChangedListener once setTitleViewDrawable has installed it.
        editText.getmEditText().setOnFocusChangeListener(null);
    }
    public void showClearButton(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12078, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        editText.showClearButton(show);
    }

    /**
     * Switches the row into selectable mode. defaultStatus sets the initial selection state,
     * whether the EditText is enabled, the select or unselect styles, and whether the edit icon
     * starts visible.
     */
    public void setTitleViewDrawable(Drawable drawable, boolean defaultStatus) {
        if (PatchProxy.proxy(new Object[]{drawable, new Byte(defaultStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12080, new Class[]{Drawable.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The title no longer takes focus, so a tap on it goes to the click listener below.
        titleView.setFocusable(false);
        titleView.setFocusableInTouchMode(false);
        getmEditText().setEnabled(defaultStatus);
        isRadioSelect = defaultStatus;
        if (defaultStatus) {
            setTitleAndValueStyle(R.style.CtripEditableInfoBarSelectTitleTextStyle,R.style.CtripEditableInfoBarSelectValueTextStyle);
        } else {
            setTitleAndValueStyle(R.style.CtripEditableInfoBarUnSelectTitleTextStyle,R.style.CtripEditableInfoBarUnSelectValueTextStyle);
        }
        // The clear button is hidden here, and mRoomInputTextWatch hides it again after every
        // edit.
        showClearButton(false);
        // Each call adds another watcher and, through setRightEditIcon, another icon child, so
        // this method is meant to run once per row.
        editText.getmEditText().addTextChangedListener(mRoomInputTextWatch);
        editText.getmEditText().setOnFocusChangeListener(mCtripEditorFocusChangedListener);
        setRightEditIcon(getResources().getDrawable(R.drawable.common_icon_common_edit));
        // Applies to every ImageView child, including the needArrow arrow and any earlier edit
        // icon.
        hidenRightEditIcon(defaultStatus ? VISIBLE : INVISIBLE);
        if(drawable != null){
            // A null drawable leaves the title without an icon or click listener, so no select
            // callbacks can fire.
            titleView.setCompoundDrawable(drawable, 0, drawableWidth, drawableHeight);
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12097, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    // Example: with isCanSelect true and isRadioSelect false, a tap calls
                    // sendEventCallBack; after the receiver calls setCurrentSelectStatus(true),
                    // the next tap calls unSelectEventCallBack.
                    if (isCanSelect) {
                        if (isRadioSelect) {
                            if (mTitleViewCallBackListener != null) {
                                mTitleViewCallBackListener.unSelectEventCallBack(CtripEditableInfoBar.this);
                            }
                        } else {
                            if (mTitleViewCallBackListener != null) {
                                mTitleViewCallBackListener.sendEventCallBack(CtripEditableInfoBar.this);
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * Installed by setTitleViewDrawable. It keeps the right icons visible while the editor has
     * focus and while the row is selected.
     */
    private View.OnFocusChangeListener mCtripEditorFocusChangedListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12095, new Class[]{View.class, boolean.class}, void.class).isSupported) {
                return;
            }
            if(!hasFocus){
               // On focus loss the icons stay visible for a selected row and are hidden only when
               // isRadioSelect is false.
               if(!isRadioSelect){
                   hidenRightEditIcon(INVISIBLE);
               }
            }else{
                hidenRightEditIcon(VISIBLE);
            }
        }
    };

    /**
     * Installed by setTitleViewDrawable, so the clear button stays hidden in selectable mode even
     * after the editor shows it on input.
     */
    private TextWatcher mRoomInputTextWatch = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 12096, new Class[]{Editable.class}, void.class).isSupported) {
                return;
            }
            showClearButton(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };
    public void setSelection(int index){
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 12088, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        editText.setSelection(index);
    }
    public void setCleanImg(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 12086, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        editText.setCleanImg(resId);
    }

    public void setCleanImg(int normalImg, int setFocusImg, int setUnFocusImg) {
        if (PatchProxy.proxy(new Object[]{new Integer(normalImg), new Integer(setFocusImg), new Integer(setUnFocusImg)}, this, changeQuickRedirect, false, 12087, new Class[]{int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        editText.setCleanImg(normalImg, setFocusImg, setUnFocusImg);
    }

    @Override
    public void setEnabled(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12085, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.setEnabled(enable);
        // Clickability follows the enabled state, and the inner EditText and the title are toggled
        // with it.
        this.setClickable(enable);
        editText.getmEditText().setEnabled(enable);
        titleView.setEnabled(enable);
    }
    public void setRightEditIcon(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 12083, new Class[]{Drawable.class}, void.class).isSupported) {
            return;
        }
        // Metrics are read up front; they are only used to turn the 10dp right margin into pixels.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (drawable != null) {
            ImageView rightImage = new ImageView(getContext());
            // The new icon starts invisible, so the caller decides when to show it through
            // hidenRightEditIcon.
            rightImage.setVisibility(INVISIBLE);
            rightImage.setImageDrawable(drawable);
            LayoutParams rightImageLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rightImageLayoutParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            rightImageLayoutParam.rightMargin = DeviceUtil
                    .getPixelFromDip(metrics, 10.0f);
            // The icon is appended after the existing children, so it sits to the right of the
            // editor and of any arrow.
            addView(rightImage, rightImageLayoutParam);
        }
    }
    public void hidenRightEditIcon(int visiable) {
        if (PatchProxy.proxy(new Object[]{new Integer(visiable)}, this, changeQuickRedirect, false, 12084, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Walks direct children only and sets the same visibility on each ImageView found, whether
        // it was added as the arrow or as an edit icon.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setVisibility(visiable);
            }
        }
    }
    public boolean getCanSelect(){
        return isCanSelect;
    }
    public void setCanSelect(boolean canSelect){
        if (PatchProxy.proxy(new Object[]{new Byte(canSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12082, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        isCanSelect = canSelect;
        // Only disables the EditText; passing true later does not re-enable it, so call setEnabled
        // or getmEditText().setEnabled for that.
        if (!isCanSelect) {
            editText.getmEditText().setEnabled(false);
        }
    }
    public boolean getCurrentSelectStatus(){
        return isRadioSelect;
    }
    /**
     * Changes only the stored state; styles and icon visibility stay as they are until focus
     * changes or setTitleViewDrawable runs again.
     */
    public void setCurrentSelectStatus(boolean isRadioStatus){
        this.isRadioSelect = isRadioStatus;
    }
    public void setTitleAndValueStyle(int titleStyle,int valueStyle){
        if (PatchProxy.proxy(new Object[]{new Integer(titleStyle),new Integer(valueStyle)}, this, changeQuickRedirect, false, 12081, new Class[]{int.class,int.class}, void.class).isSupported) {
            return;
        }
        setTitleStyle(titleStyle);
        // The value style goes to the inner EditText, and the default hint color is then
        // re-applied so the hint keeps it whatever the style sets.
        getmEditText().setTextAppearance(getContext(), valueStyle);
        getmEditText().
                setHintTextColor(getResources().getColor(R.color.common_edit_text_defalut_hint_color));

    }
    public void setSelectTitleViewListener(SelectCheckRoomListener callResult){
        this.mTitleViewCallBackListener = callResult;
    }
    public   CtripEditText getEditText(){
        return editText;
    }
    
    public void setCtripKeyboard(boolean hasKeyBoard){
        if (PatchProxy.proxy(new Object[]{new Byte(hasKeyBoard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12089, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // This overload and the three below forward keyboard settings to the CtripEditText, with
        // or without an input footer view, keyboard type or input mode.
        editText.setCtripKeyboard(hasKeyBoard);
    }
    public void setCtripKeyboard(boolean hasKeyBoard,View inputFooter){
        if (PatchProxy.proxy(new Object[]{new Byte(hasKeyBoard ? (byte) 1 : (byte) 0),inputFooter}, this, changeQuickRedirect, false, 12090, new Class[]{boolean.class,View.class}, void.class).isSupported) {
            return;
        }
        editText.setCtripKeyboard(hasKeyBoard,inputFooter);
    }
    
    public void setCtripKeyboard(boolean hasKeyBoard,CtripKeyboardType keyboardType,View inputFooter){
        if (PatchProxy.proxy(new Object[]{new Byte(hasKeyBoard ? (byte) 1 : (byte) 0),keyboardType,inputFooter}, this, changeQuickRedirect, false, 12092, new Class[]{boolean.class,CtripKeyboardType.class,View.class}, void.class).isSupported) {
            return;
        }
        editText.setCtripKeyboard(hasKeyBoard,keyboardType,inputFooter);
    }
    public void setCtripKeyboard(boolean hasKeyBoard,int inputMode,View inputFooter){
        if (PatchProxy.proxy(new Object[]{new Byte(hasKeyBoard ? (byte) 1 : (byte) 0),new Integer(inputMode),inputFooter}, this, changeQuickRedirect, false, 12091, new Class[]{boolean.class,int.class,View.class}, void.class).isSupported) {
            return;
        }
        editText.setCtripKeyboard(hasKeyBoard,inputMode,inputFooter);
    }
    public void hideCtripKeyboard(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12093, new Class[0], void.class).isSupported) {
            return;
        }
        // Both keyboard show and hide calls act on the CtripEditText's own keyboard, not on the
        // system soft input used by requestEditFocus.
        editText.hideCtripKeyboard();
    }
    public void showCtripKeyboard(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12094, new Class[0], void.class).isSupported) {
            return;
        }
        editText.showCtripKeyboard();
    }
}
