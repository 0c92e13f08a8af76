/*
 * Shows a share sheet as a bottom-anchored DialogFragment. onCreate reads the share types, promo
 * model, top-right model, custom items and template items from the fragment arguments, and looks
 * up the IM users from the share types. onCreateView inflates the layout, then builds the channel
 * list, the promo image, the IM and template content, the top-right entry and the cancel button
 * from those fields. When there are neither IM users nor templates, the channels show as a grid;
 * otherwise they show as a horizontal scrolling row. Clicks are passed to the listeners given
 * through the setters, which are read only when a click happens, so they may be set at any time
 * before the dialog is used.
 */
package ctrip.business.share;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.share.content.CTShareContentDataManager;
import ctrip.business.share.content.CTShareRVScrollLayout;
import ctrip.business.share.content.bean.CTShareIMUserItem;
import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.business.share.content.imlist.CTShareIMListAdapter;
import ctrip.business.share.content.imlist.CTShareIMListWidget;
import ctrip.business.share.content.template.CTShareTemplatesAdapter;
import ctrip.business.share.content.template.CTShareTemplatesWidget;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTShareImageLoader;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dialog is built only from fields set in onCreate and the setters, and its views are looked
 * up in onCreateView, so the field values must be ready before the view is created.
 */
public class CTShareDialog extends DialogFragment{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the "shareTypes" argument; it is passed to the channel adapter and is also the key
     * used to look up the IM user list.
     */
    private int shareTypes; // 渠道入参
    private CTSharePromoModel promoModel;
    private CTTopRightModel topRightModel;
    private CTShare.ShareCancelButtonClickedListener cancelButtonListener;
    private CTShare.ShareItemButtonSelectedListener itemListener;
    private CTShare.CTShareTopRightClickListener topRightClickListener;

    private CTShareRVScrollLayout rvHorizontalscrolllayout;
    private RecyclerView recyclerHorizontal;
    private RecyclerView recyclerGrid;
    /**
     * Column count of the grid mode, used both by the GridLayoutManager and by the grid spacing
     * decoration, so the two always agree.
     */
    private int spanSize = 5;

    /**
     * Taken from the "customItems" argument and handed unchanged to the channel adapter.
     */
    private ArrayList<CTShareCustomItem> customItems;

    public CTShareDialog() {

    }

    /**
     * Unlike the other lists, this one does not come from the arguments: onCreate derives it from
     * shareTypes through CTShareContentDataManager.
     */
    private List<CTShareIMUserItem> shareIMUserItems;// IM人
    private ArrayList<CTShareTemplateItem> shareTemplateItems;// 分享模板
    /**
     * Kept as a field so onConfigurationChanged can refresh it later; it stays null when there are
     * no IM users, and the refresh code checks for that.
     */
    private CTShareIMListWidget mImListWidget;//IM列表消息组件

    /**
     * 设置im人列表和问题模板列表
     */
    private void addShareContentView(LinearLayout sharesdkContentContainer){
        // When the redirect reports that it handled the call, the method returns at once and none
        // of its own body runs; the same check opens each method below.
        if (PatchProxy.proxy(new Object[]{sharesdkContentContainer}, this, changeQuickRedirect, false, 47928, new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing the container first means that calling this again rebuilds the content instead
        // of adding a second copy of each widget.
        sharesdkContentContainer.removeAllViews();
        // The IM widget is added before the template widget, so in the container it always comes
        // first when both are present.
        if(!CTUtil.isEmptyCollection(shareIMUserItems)){
            mImListWidget = new CTShareIMListWidget(sharesdkContentContainer.getContext());
            sharesdkContentContainer.addView(mImListWidget);
            mImListWidget.setIMListData(shareIMUserItems, new CTShareIMListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CTShareIMUserItem item) {
                    if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 47940, new Class[]{CTShareIMUserItem.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if(CTShareDialog.this.itemListener!=null){
                        // An IM click is reported with type CTShareTypeIMDetail and a map holding
                        // only the user's imID under the key "imID".
                        Map map = new HashMap();
                        map.put("imID", item.imID);
                        CTShareDialog.this.itemListener.onItemButtonSelected(CTShare.CTShareType.CTShareTypeIMDetail,map);
                    }
                }
            });
        }
        if(!CTUtil.isEmptyCollection(shareTemplateItems)){
            CTShareTemplatesWidget mTemplateListWidget = new CTShareTemplatesWidget(sharesdkContentContainer.getContext());
            sharesdkContentContainer.addView(mTemplateListWidget);
            mTemplateListWidget.setTemplatesData(shareTemplateItems, new CTShareTemplatesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CTShareTemplateItem item) {
                    if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 47941, new Class[]{CTShareTemplateItem.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if(CTShareDialog.this.itemListener!=null){
                        Map map = new HashMap();
                        // A template click puts the whole item object, not an id, into the map
                        // under the key "CTShareTemplateItem".
                        map.put("CTShareTemplateItem", item);
                        CTShareDialog.this.itemListener.onItemButtonSelected(CTShare.CTShareType.CTShareTypeTemplate,map);
                    }
                }
            });
        }
    }

    /**
     * 设置促销图片的显示和点击
     */
    private void setPromoImageDisplay(ImageView promoBtn){
        if (PatchProxy.proxy(new Object[]{promoBtn}, this, changeQuickRedirect, false, 47926, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hidden first, so the button stays gone whenever there is no promo model or its
        // shareLayerImg is empty.
        promoBtn.setVisibility(View.GONE);

        if(promoModel==null||  CTUtil.emptyOrNull(promoModel.shareLayerImg)){
            return;
        }
        // The promo id is written into the shared CTShare.dictionary, so both the show trace here
        // and the later click trace carry the same adid.
        CTShare.dictionary.put("adid",promoModel.promoID);
        UBTLogUtil.logTrace("c_share_ad_show", CTShare.dictionary);
        promoBtn.setVisibility(View.VISIBLE);
        // The click handler is attached only in onLoadingComplete, so the promo detail can open
        // only after the image has loaded; the start and failure callbacks do nothing.
        CTShareConfig.getInstance().getShareConfigSource().displayImage(this.promoModel.shareLayerImg,promoBtn,CTShareImageLoader.getPromoImageLoaderOptions(),new CTShareImageLoader.Callback() {
            @Override
            public void onLoadingStarted(String imageUri, ImageView view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, ImageView view, Throwable failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Drawable loadedDrawable, CTShareImageLoader.ImageInfo info) {
                promoBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47938, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        UBTLogUtil.logTrace("c_share_ad_click", CTShare.dictionary);
                        // Opens a separate plain Dialog with the box image and the HTML note from
                        // the same promo model.
                        showPromoDetailDialog(promoModel);
                    }
                });
            }
        });
    }

    /**
     *  分享渠道
     */
    private void setShareChannelListView(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47927, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CTShareRecyclerAdapter adapter;
        // The last argument is true exactly when both the template list and the IM list are empty,
        // the same test that chooses grid mode below, so the adapter knows which layout it is
        // filling.
        adapter = new CTShareRecyclerAdapter(this.getActivity(),shareTypes,0,customItems,CTUtil.isEmptyCollection(shareTemplateItems)&&CTUtil.isEmptyCollection(shareIMUserItems));
        adapter.setOnItemClickListener(new CTShareRecyclerAdapter.OnItemClickListener() {
            public void onItemClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47939, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
               // The clicked view itself is forwarded, unlike the IM and template clicks, which
               // send a type and a map.
               if (itemListener != null) {
                   itemListener.onItemButtonSelected(view);
               }
            }
        });
        //没有im可用和问题模板可用时，渠道列表变为网格
        if(CTUtil.isEmptyCollection(shareTemplateItems)&&CTUtil.isEmptyCollection(shareIMUserItems)){
            // The horizontal scroll wrapper and the grid are switched so that only one is ever
            // visible.
            rvHorizontalscrolllayout.setVisibility(View.GONE);
            recyclerGrid.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanSize, GridLayoutManager.VERTICAL, false);
            recyclerGrid.setLayoutManager(layoutManager);
            // The 10dp gap is turned into pixels with the activity's display metrics, and
            // includeEdge is true, so the outer columns also get a margin.
            recyclerGrid.addItemDecoration(new CTShareGridSpacingItemDecoration(spanSize, CTUtil.getPixelFromDip(getActivity().getResources().getDisplayMetrics(),10), true));
            recyclerGrid.setHasFixedSize(true);
            recyclerGrid.setAdapter(adapter);
        }else{
            rvHorizontalscrolllayout.setVisibility(View.VISIBLE);
            recyclerGrid.setVisibility(View.GONE);
            // Horizontal mode uses a single row; its spacing comes from
            // CTShareHorizontalSpacingItemDecoration instead of the grid decoration.
            LinearLayoutManager linerLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerHorizontal.setLayoutManager(linerLayoutManager);
            recyclerHorizontal.addItemDecoration(new CTShareHorizontalSpacingItemDecoration());
            recyclerHorizontal.setAdapter(adapter);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 47932, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // onCancel runs on back press or on a touch outside the dialog, and the cancel listener is
        // told just as if the cancel button had been pressed. The cancel button calls dismiss(),
        // which does not pass through here, so each path notifies the listener once.
        super.onCancel(dialog);
        if(this.cancelButtonListener!=null){
            this.cancelButtonListener.onCancelButtonClicked();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 47934, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // The refresh is posted to the UI thread so the horizontal channel adapter and the IM list
        // redraw their items for the new configuration; each is checked for null first, since
        // neither may exist.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47943, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if(CTShareDialog.this.recyclerHorizontal!=null&&CTShareDialog.this.recyclerHorizontal.getAdapter()!=null){
                    CTShareDialog.this.recyclerHorizontal.getAdapter().notifyDataSetChanged();
                }
                //IM列表也刷新
                if(CTShareDialog.this.mImListWidget!=null){
                    CTShareDialog.this.mImListWidget.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47924, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its default: shareTypes is 0 and all the models and
        // lists are null.
        if (getArguments() != null) {
            shareTypes = getArguments().getInt("shareTypes");
            // The models and lists come back through getSerializable and are cast, so callers must
            // store them under exactly these keys and with these types.
            promoModel = (CTSharePromoModel)getArguments().getSerializable("promoModel");
            topRightModel = (CTTopRightModel)getArguments().getSerializable("topRightModel");
            customItems = (ArrayList<CTShareCustomItem>) getArguments().getSerializable("customItems");
            shareTemplateItems = (ArrayList<CTShareTemplateItem>) getArguments().getSerializable("shareTemplateItems");
            // The IM users are looked up only after shareTypes has been read, because they are
            // derived from it.
            shareIMUserItems = CTShareContentDataManager.getIMUserListWithShareTypes(shareTypes);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This method returns a value, so when the redirect handles the call, its result is
        // returned as the dialog.
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,47929, new Class[]{Bundle.class}, Dialog.class);
        if(proxyResult.isSupported){
            return (Dialog)proxyResult.result;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState},this,changeQuickRedirect,false,47925, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if(proxyResult.isSupported){
            return (View)proxyResult.result;
        }
        // The view is inflated with no parent; the window size and position are set later in
        // onStart.
        View view = inflater.inflate(R.layout.alter_dialog_share_sdk_layout, null);
        //取消dialogfragment中自动出现的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Returning false handles no key, so every key, back included, keeps its default behavior;
        // back still cancels the dialog and so reaches onCancel.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
             public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // 取消按钮
        View cancelbtn = view.findViewById(R.id.share_sdk_cancel_btn1);
        // 促销图片
        ImageView shareSdkPromoBtn = (ImageView) view.findViewById(R.id.share_sdk_promo_btn);
        LinearLayout llShareTopRight = view.findViewById(R.id.llShareTopRight);
        LinearLayout llShareContentContainer = view.findViewById(R.id.share_sdk_content_container);
        // These three views must be assigned before setShareChannelListView runs, because it
        // shows, hides and fills them.
        rvHorizontalscrolllayout = view.findViewById(R.id.share_sdk_rvscrolllayout);
        recyclerHorizontal = view.findViewById(R.id.share_sdk_recycler_horizontal);
        recyclerGrid = view.findViewById(R.id.share_sdk_recycler_grid);
        // 设置分享渠道
        this.setShareChannelListView();
        // 设置促销图片图标
        this.setPromoImageDisplay(shareSdkPromoBtn);
        // 设置im人列表和问题模板列表
        this.addShareContentView(llShareContentContainer);

        // 右上角入口
        llShareTopRight.setVisibility(View.GONE);
        // The top-right entry shows only when a model is present and its needShow equals 1; any
        // other value leaves it hidden.
        if(topRightModel != null){
            if(topRightModel.needShow == 1){
                llShareTopRight.setVisibility(View.VISIBLE);
                llShareTopRight.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47935, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The dialog is dismissed first, then the model is turned into a JSON
                        // string and passed to the listener, if one is set.
                        CTShareDialog.this.dismiss();
                        if(topRightClickListener != null){
                            String jsonTopRightModel = JsonUtils.toJson(topRightModel);
                            topRightClickListener.doClick(jsonTopRightModel);
                        }
                    }
                });
            }
        }


        // 取消分享
        if(cancelbtn!=null){
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47936, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The cancel button dismisses the dialog and then notifies the listener
                    // directly, because dismiss() does not trigger onCancel.
                    CTShareDialog.this.dismiss();
                    if(CTShareDialog.this.cancelButtonListener!=null){
                        CTShareDialog.this.cancelButtonListener.onCancelButtonClicked();
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47930, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // The window is set up here and not in onCreateView, because the dialog window and its
        // attributes are ready by onStart.
        Window window = getDialog().getWindow();
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.share_sdk_transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.windowAnimations = R.style.dialogWindowAnim;
        // Bottom gravity with full width and wrap-content height makes the dialog a full-width
        // sheet at the bottom of the screen, animated with dialogWindowAnim.
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

    }

    /**
     * The listener is read at click time, so setting it after show() also takes effect.
     */
    public void setShareCancelButtonClickedListener(CTShare.ShareCancelButtonClickedListener listener){
        this.cancelButtonListener = listener;
    }

    public void setShareItemButtonSelectedListener(CTShare.ShareItemButtonSelectedListener listener){
        this.itemListener = listener;
    }

    public void setTopRightClickListener(CTShare.CTShareTopRightClickListener listener){
        topRightClickListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.proxy(new Object[]{manager, tag}, this, changeQuickRedirect, false, 47933, new Class[]{FragmentManager.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // show() commits a fragment transaction, which throws IllegalStateException once the
        // activity's state is saved; it is caught and printed, so in that case the dialog is
        // simply not shown and the caller gets no exception.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    /**
     * 显示促销详情
     */
    public void showPromoDetailDialog(final CTSharePromoModel promoModel) {
        if (PatchProxy.proxy(new Object[]{promoModel}, this, changeQuickRedirect, false, 47931, new Class[]{CTSharePromoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // This detail view is a plain Dialog owned by neither this fragment nor the fragment
        // manager, so only its close button, a touch outside or back will dismiss it.
        final Dialog dialog = new Dialog(getActivity(), R.style.ShareSDKPromoDialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_promo_dialog_layout, null);

        //关闭按钮
        ImageView closeButton = (ImageView) view.findViewById(R.id.promo_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47942, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });

        //图片
        final ImageView promoImg = (ImageView) view.findViewById(R.id.promo_box_img);
        // The image and the note are each loaded only when their field is non-empty; otherwise
        // that view keeps its layout default.
        if(!CTUtil.emptyOrNull(promoModel.shareBoxImg)){
            CTShareConfig.getInstance().getShareConfigSource().displayImage(promoModel.shareBoxImg, promoImg, CTShareImageLoader.getTransparentDefaultImageLoaderOptions(), null);
        }

        //内容
        WebView contentWebView = (WebView) view.findViewById(R.id.promo_content_html);
        if(!CTUtil.emptyOrNull(promoModel.shareBoxNote)){
            // The note is rendered as HTML in a WebView with a null base URL, in UTF-8.
            contentWebView.loadDataWithBaseURL(null, promoModel.shareBoxNote, "text/html", "utf-8", null);
        }

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The centered gravity is passed back to the dialog so the detail box appears in the
        // middle of the screen.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }
}
