/*
 * Drives an image picker screen on top of a shared album fragment. It styles the title bar, builds
 * the listener for the multi-choice grid, and turns camera shots or album selections into result
 * records or uploads. Picker type 0 makes a thumbnail and a size-limited scaled copy of each image
 * and hands them to the host activity. Type 1 uploads files through CtripFileUploader with a
 * progress dialog, and with editing enabled the first image goes to the crop screen instead. Album
 * work for type 0 runs on a short-lived HandlerThread and reports back through ProcessHandler
 * messages that show or remove the progress view, and onCreate must run first because every path
 * reads pickerActivity and tempFolder.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.baselibs.baseui.R;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.fragment.ExtendDestMultiPicChoiceFragment;
import ctrip.business.pic.listener.DestMultiPicChoiceListener;
import ctrip.business.pic.picupload.cropimage.CropImage;
import ctrip.business.pic.support.BaseAlbumFragment;
import ctrip.business.pic.support.DestBasePicChoiceFragment;
import ctrip.business.pic.support.GalleryHelper;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.UiHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Must be hosted by an ImagePickerActivity, which supplies every setting read here (picker type,
 * edit flag, channel, size limit, title style) and receives the results or the cancel call.
 */
public class ImagePickerFragment extends BaseAlbumFragment {
    /**
     * Consulted by every PatchProxy.proxy call below. When the returned result reports
     * isSupported, the method returns at once, with result.result where it has a return value, and
     * its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Folder for generated thumbnail and scaled files. onCreate sets it from the activity, or to
     * FileUtil.FOLDER + "/pickertemp/" when the activity returns null.
     */
    String tempFolder;
    /**
     * Selection limit handed to the choice grid through getMaxPicNum. It stays 0 until onCreate
     * copies the activity's getMaxSelectCount.
     */
    int mMaxPicCount = 0;
    /**
     * ProcessHandler does nothing for MSG_PROCESS, MSG_SUCCESS and MSG_FAILED and only reads the
     * bundle for MSG_CREATE. The codes that change the screen are 0, 1, WHAT_MSG_EXCEPTION and any
     * unmatched value such as -1.
     */
    public static final int MSG_PROCESS = 100;
    public static final int MSG_SUCCESS = 101;
    public static final int MSG_FAILED = 102;
    public static final int MSG_CREATE = 103;
    /**
     * Cast from getActivity in onCreate and read by every other method, so onCreate has to run
     * before any of them.
     */
    ImagePickerActivity pickerActivity;
    /**
     * Sent by the worker threads when processing throws. ProcessHandler then removes the progress
     * view and shows a failure toast, and the value 3 keeps it apart from the other codes handled
     * there.
     */
    private static final int WHAT_MSG_EXCEPTION = 3;

    //实际完成数量
    private int completeCount = 0;

    /**
     * 通过camera接口获得拍照的照片路径，然后转成大图和小图，然后回调给客户端，客户端通过这个回调拿图
     * @param imgPath
     */
    @Override
    public void cameraCallBack(String imgPath) {
        if (PatchProxy.proxy(new Object[]{imgPath}, this, changeQuickRedirect, false, 47306, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With editing on, the shot goes to the 3:2 crop screen and nothing is returned here.
        // Otherwise a one-element list is built, and a picker type other than 0 or 1 produces no
        // result and leaves the activity open.
        if (pickerActivity.getCanEdit()) {
            cropCameraImage(imgPath);
        } else {
            ArrayList<ImagePicker.ImageInfo> list = new ArrayList<ImagePicker.ImageInfo>();
            ImagePicker.ImageInfo imgInfo = new ImagePicker.ImageInfo();
            imgInfo.originImagePath = imgPath;
            // Camera names carry no index: tempFolder "/t" and "a.jpg" give "/t/thumbnail_a.jpg"
            // and "/t/scaled_a.jpg". A later shot with the same file name writes to the same two
            // paths.
            String fileName = GalleryHelper.getFileName(imgPath);
            String thumbPath = tempFolder + "/thumbnail_" + fileName;
            String largePath = tempFolder + "/scaled_" + fileName;

            if (pickerActivity.getPickerType() == 0) {
                // Failures are only printed. If thumbnail creation throws, scaling is skipped and
                // both derived paths stay unset, yet the record is still delivered with its
                // original path.
                try {
                    imgInfo.thumbnailPath = ImagePickerUtil.createThumbnail(imgInfo.originImagePath, thumbPath, 100);
                    imgInfo.imagePath = ImagePickerUtil.compressImageByScaleSize(imgInfo.originImagePath, largePath, pickerActivity.getMaxImageFileSize(), false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                list.add(imgInfo);
                // -1 matches no case in ProcessHandler, so its default branch removes the progress
                // view. This is sent before the list is handed over and the activity finishes.
                ProcessHandler.sendEmptyMessage(-1);
                pickerActivity.onImagePickerSelected(list);
                pickerActivity.finish();
            } else if (pickerActivity.getPickerType() == 1) {
                try {
                    imgInfo.thumbnailPath = ImagePickerUtil.createThumbnail(imgInfo.originImagePath, thumbPath, 100);
                    imgInfo.imagePath = ImagePickerUtil.compressImageByScaleSize(imgInfo.originImagePath, largePath, pickerActivity.getMaxImageFileSize(), false);
                    // Set only when both derived files were produced, because it follows the two
                    // calls inside the try.
                    imgInfo.isFromCamera = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                list.add(imgInfo);
                ProcessHandler.sendEmptyMessage(-1);

                // Force upload sends the scaled copy, or the original if scaling threw. The album
                // flow for type 1 uploads the original files instead.
                if (pickerActivity.isForceUpload()) {
                    ArrayList<String> paths = new ArrayList<String>();
                    paths.add(imgInfo.imagePath != null ? imgInfo.imagePath : imgInfo.originImagePath);
                    uploadImage(paths, pickerActivity.getChannel(), pickerActivity.isPublic(), pickerActivity.isNeedPicInfo(), null);
                } else {
                    pickerActivity.onImagePickerSelected(list);
                    pickerActivity.finish();
                }
            }
        }
    }

    /**
     * Opens the crop screen for an album image with a square 1:1 frame, a 360 by 360 output and
     * return-data set. It forwards the picker's size limit, type, channel, public flag and exif
     * flag so the crop screen can carry the flow on.
     */
    public void cropAlbumImage(String imgPath) {
        if (PatchProxy.proxy(new Object[]{imgPath}, this, changeQuickRedirect, false, 47309, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(pickerActivity, CropImage.class);
        intent.putExtra("image-path", imgPath);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("return-data", true);
        intent.putExtra("PARAM_MAX_IMAGE_FILE_SIZE", pickerActivity.getMaxImageFileSize());
        intent.putExtra("PARAM_PICKER_TYPE", pickerActivity.getPickerType());
        intent.putExtra("PARAM_PICKER_CHANNEL", pickerActivity.getChannel());
        intent.putExtra("PARAM_PICKER_PUBLIC", pickerActivity.isPublic());
        intent.putExtra("PARAM_PICKER_PICINFO", pickerActivity.isNeedPicInfo());
        // Started from the activity, so the result for request code 0x123 is delivered to
        // pickerActivity rather than to this fragment.
        pickerActivity.startActivityForResult(intent, 0x123);
    }

    /**
     * Works like cropAlbumImage but uses a 3:2 frame. It sets no output size or return-data
     * extras, so the crop screen receives no values for them.
     */
    public void cropCameraImage(String imgPath) {
        if (PatchProxy.proxy(new Object[]{imgPath}, this, changeQuickRedirect, false, 47308, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(pickerActivity, CropImage.class);
        intent.putExtra("image-path", imgPath);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        intent.putExtra("PARAM_MAX_IMAGE_FILE_SIZE", pickerActivity.getMaxImageFileSize());
        intent.putExtra("PARAM_PICKER_TYPE", pickerActivity.getPickerType());
        intent.putExtra("PARAM_PICKER_CHANNEL", pickerActivity.getChannel());
        intent.putExtra("PARAM_PICKER_PUBLIC", pickerActivity.isPublic());
        intent.putExtra("PARAM_PICKER_PICINFO", pickerActivity.isNeedPicInfo());
        pickerActivity.startActivityForResult(intent, 0x123);
    }

    @Override
    public View initView(View view, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, viewGroup, savedInstanceState}, this, changeQuickRedirect, false, 47304, new Class[]{View.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The base class builds the album layout first, and the title views recolored below are
        // fields it fills.
        rootView = super.initView(view, viewGroup, savedInstanceState);
        // The white style gets a white bar, black text and a black-tinted camera icon; the other
        // style gets a colored bar and white text with the icon untinted. In both, the camera
        // entry is made visible only when isShowCamera is true.
        if (pickerActivity.isWhiteTitle()) {
            itinerary_title_view.setBackgroundColor(Color.parseColor("#ffffff"));
            itinerary_title_text.setTextColor(Color.parseColor("#000000"));
            itinerary_left_text.setTextColor(Color.parseColor("#000000"));
            if (pickerActivity.isShowCamera()) {
                itinerary_right.setVisibility(View.VISIBLE);
                itinerary_right_icon.setImageResource(R.drawable.common_icon_itinerary_album_camera);
                itinerary_right_icon.setColorFilter(Color.BLACK);
            } else {
                itinerary_right_icon.setVisibility(View.GONE);
            }
        } else {
            itinerary_title_view.setBackgroundColor(Color.parseColor("#099fde"));
            itinerary_title_text.setTextColor(Color.parseColor("#ffffff"));
            itinerary_left_text.setTextColor(Color.parseColor("#ffffff"));
            if (pickerActivity.isShowCamera()) {
                itinerary_right.setVisibility(View.VISIBLE);
                itinerary_right_icon.setImageResource(R.drawable.common_icon_itinerary_album_camera);
            } else {
                itinerary_right.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    @Override
    public ExtendDestMultiPicChoiceFragment getPicChoiceFragment(final int albumId, final ArrayList<ImageInfo> selectImgs, final BaseAlbumFragment pickerFragment, final String displayName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{albumId, selectImgs, pickerFragment, displayName}, this, changeQuickRedirect, false, 47305, new Class[]{int.class, ArrayList.class, BaseAlbumFragment.class, String.class}, ExtendDestMultiPicChoiceFragment.class);
        if (result.isSupported) {
            return (ExtendDestMultiPicChoiceFragment) result.result;
        }
        // Each call creates a fresh grid fragment whose listener closes over the album id, display
        // name, selection list and picker fragment passed in. The grid and the done handlers below
        // therefore work on the same selectImgs list object.
        ExtendDestMultiPicChoiceFragment destMultiPicChoiceFragment = new ExtendDestMultiPicChoiceFragment();
        destMultiPicChoiceFragment.setDestMultiPicListener(new DestMultiPicChoiceListener() {
            @Override
            public int getAlbumId() {
                return albumId;
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }

            @Override
            public ArrayList<ImageInfo> getSelectImgs() {
                return selectImgs;
            }

            @Override
            public ArrayList<ImageInfo> getImageContent() {
                // Returns null, so no preset image content is supplied from here.
                return null;
            }

            @Override
            public int getMaxPicNum() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47312, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Read at call time, so it reflects the value that onCreate stored.
                return mMaxPicCount;
            }

            @Override
            public BaseAlbumFragment getPickerFragment() {
                return pickerFragment;
            }

            @Override
            public void haveDoneAction(final TextView doneView) {
                if (PatchProxy.proxy(new Object[]{doneView}, this, changeQuickRedirect, false, 47314, new Class[]{TextView.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Type 0 first sends 0 to show the progress view, then processes every selected
                // image off the main thread. Type 1 skips the progress view and either crops the
                // first image or uploads the original files directly.
                if (pickerActivity.getPickerType() == 0) {
                    ProcessHandler.sendEmptyMessage(0);
                }
                if (pickerActivity.getPickerType() == 0) {
                    // Each tap gets a new HandlerThread, stored in the shared thread field. Its
                    // looper is quit in the finally block once the single posted task ends, so the
                    // thread does not outlive the work.
                    thread = new HandlerThread("pic");
                    thread.start();
                    Handler handler = new Handler(thread.getLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47319, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            try {
                                ArrayList<ImagePicker.ImageInfo> list = new ArrayList<ImagePicker.ImageInfo>();
                                // original paths of the images that were processed successfully
                                final ArrayList<String> originPaths = new ArrayList<String>();
                                for (ImageInfo imgInfo : selectImgs) {
                                    ImagePicker.ImageInfo pickerInfo = new ImagePicker.ImageInfo();
                                    pickerInfo.originImagePath = imgInfo.allPath;
                                    String fileName = GalleryHelper.getFileName(pickerInfo.originImagePath);
                                    // The index keeps names from colliding when two images share a
                                    // file name. With "a.jpg" selected twice, the files become
                                    // thumbnail_0_a.jpg and thumbnail_1_a.jpg, and the scaled
                                    // copies are named the same way.
                                    String thumbPath = tempFolder + "/thumbnail_" + list.size() + "_" + fileName;
                                    String largePath = tempFolder + "/scaled_" + list.size() + "_" + fileName;
                                    try {
                                        // The im channel uses ImageUtils.createThumbnail without
                                        // the size argument. Every other channel, including an
                                        // empty or null one, uses ImagePickerUtil with 100.
                                        if (!StringUtil.emptyOrNull(pickerActivity.getChannel()) && pickerActivity.getChannel().equals("im")) {
                                            pickerInfo.thumbnailPath = ImageUtils.createThumbnail(pickerInfo.originImagePath, thumbPath);
                                        } else {
                                            pickerInfo.thumbnailPath = ImagePickerUtil.createThumbnail(pickerInfo.originImagePath, thumbPath, 100);
                                        }
                                        pickerInfo.imagePath = ImagePickerUtil.compressImageByScaleSize(pickerInfo.originImagePath, largePath, pickerActivity.getMaxImageFileSize(), false);
                                        // Added only after both calls return. A failed image is
                                        // therefore still in list but not in originPaths: three
                                        // selected with the second failing give a list of 3 and an
                                        // upload of 2 files.
                                        originPaths.add(pickerInfo.originImagePath);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    list.add(pickerInfo);
                                }
                                // Removes the progress view through the default branch before
                                // cropping or delivering.
                                ProcessHandler.sendEmptyMessage(-1);
                                if (pickerActivity.getCanEdit()) {
                                    // Only the first image is cropped, and the rest of the
                                    // processed list is not passed on from here. An empty
                                    // selection crops nothing and leaves the activity open.
                                    if (list.size() > 0) {
                                        ImagePicker.ImageInfo img = list.get(0);
                                        cropAlbumImage(img.originImagePath);
                                    }
                                } else {
                                    if (pickerActivity.getPickerType() == 0) {
                                        pickerActivity.onImagePickerSelected(list);
                                        pickerActivity.finish();
                                    } else if (pickerActivity.getPickerType() == 1) {
                                        // The upload is posted through UiHandler rather than run
                                        // on this worker, because uploadImage creates a dialog and
                                        // may change doneView's text.
                                        UiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47320, new Class[0], Void.TYPE).isSupported) {
                                                    return;
                                                }
                                                uploadImage(originPaths, pickerActivity.getChannel(), pickerActivity.isPublic(), pickerActivity.isNeedPicInfo(), doneView);
                                            }
                                        });
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                // Any throw outside the per-image try reports WHAT_MSG_EXCEPTION,
                                // so the progress view is removed and a toast is shown.
                                ProcessHandler.sendEmptyMessage(WHAT_MSG_EXCEPTION);
                            } finally {
                                // Runs on the worker's own looper, so this quits that
                                // HandlerThread after the task, whether it succeeded or not.
                                Looper.myLooper().quit();
                            }
                        }
                    });
                } else if (pickerActivity.getPickerType() == 1) {
                    // Type 1 stays on the main thread and uses the original paths. With editing
                    // on, only the first selected image is cropped; otherwise every path is
                    // uploaded with doneView, so a failed upload can relabel it.
                    if (pickerActivity.getCanEdit()) {
                        if (selectImgs != null && selectImgs.size() > 0) {
                            ImageInfo img = selectImgs.get(0);
                            cropAlbumImage(img.allPath);
                        }
                    } else {
                        ArrayList<String> paths = new ArrayList<String>();
                        for (ImageInfo imgInfo : selectImgs) {
                            paths.add(imgInfo.allPath);
                        }
                        uploadImage(paths, pickerActivity.getChannel(), pickerActivity.isPublic(), pickerActivity.isNeedPicInfo(), doneView);
                    }
                }
            }

            @Override
            public void initClickListener(final DestBasePicChoiceFragment.TitleView view, final String tag) {
                if (PatchProxy.proxy(new Object[]{view, tag}, this, changeQuickRedirect, false, 47313, new Class[]{DestBasePicChoiceFragment.TitleView.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The right title button and the back button both report a cancel to the activity,
                // log c_back, and set RESULT_OK with size 0 and position -1. They differ only in
                // what they close.
                view.album_pic_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 47315, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Activity activity = getActivity();
                        if (pickerActivity != null) {
                            pickerActivity.onImagePickerCanceled();
                        }
                        UBTLogUtil.logAction("c_back", null);
                        Intent intent = new Intent();
                        intent.putExtra("size", 0);
                        intent.putExtra("position", -1);
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        // The right button closes the whole activity.
                        finishCurrentActivity();
                    }
                });

                view.album_pic_title_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 47316, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Activity activity = getActivity();
                        if (pickerActivity != null) {
                            pickerActivity.onImagePickerCanceled();
                        }
                        UBTLogUtil.logAction("c_back", null);
                        Intent intent = new Intent();
                        intent.putExtra("size", 0);
                        intent.putExtra("position", -1);
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        // The back button removes only this grid fragment, found by its tag, and
                        // leaves the activity in place.
                        CtripFragmentExchangeController.removeFragment(pickerActivity.getSupportFragmentManager(), tag);
                    }
                });

                // This listener is shared by the done text and the bottom bar. It follows the same
                // flow as haveDoneAction, except that results are handed over before the progress
                // view is removed.
                View.OnClickListener doneClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47317, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (pickerActivity.getPickerType() == 0) {
                            ProcessHandler.sendEmptyMessage(0);
                        }
                        if (pickerActivity.getPickerType() == 0) {
                            thread = new HandlerThread("pic");
                            thread.start();
                            Handler handler = new Handler(thread.getLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47318, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    try {
                                        ArrayList<ImagePicker.ImageInfo> list = new ArrayList<ImagePicker.ImageInfo>();
                                        for (ImageInfo imgInfo : selectImgs) {
                                            ImagePicker.ImageInfo pickerInfo = new ImagePicker.ImageInfo();
                                            pickerInfo.originImagePath = imgInfo.allPath;
                                            String fileName = GalleryHelper.getFileName(pickerInfo.originImagePath);
                                            String thumbPath = tempFolder + "/thumbnail_" + list.size() + "_" + fileName;
                                            String largePath = tempFolder + "/scaled_" + list.size() + "_" + fileName;
                                            try {
                                                if (!StringUtil.emptyOrNull(pickerActivity.getChannel()) && pickerActivity.getChannel().equals("im")) {
                                                    pickerInfo.thumbnailPath = ImageUtils.createThumbnail(pickerInfo.originImagePath, thumbPath);
                                                } else {
                                                    pickerInfo.thumbnailPath = ImagePickerUtil.createThumbnail(pickerInfo.originImagePath, thumbPath, 100);
                                                }
                                                pickerInfo.imagePath = ImagePickerUtil.compressImageByScaleSize(pickerInfo.originImagePath, largePath, pickerActivity.getMaxImageFileSize(), false);
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                            list.add(pickerInfo);
                                        }
                                        if (pickerActivity.getCanEdit()) {
                                            ProcessHandler.sendEmptyMessage(-1);
                                            if (list.size() > 0) {
                                                ImagePicker.ImageInfo img = list.get(0);
                                                cropAlbumImage(img.originImagePath);
                                            }
                                        } else {
                                            pickerActivity.onImagePickerSelected(list);
                                            ProcessHandler.sendEmptyMessage(-1);
                                            pickerActivity.finish();
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        ProcessHandler.sendEmptyMessage(WHAT_MSG_EXCEPTION);
                                    } finally {
                                        // Ends the worker started for this tap by quitting the
                                        // thread held in the shared field once the task is over.
                                        if (thread != null) {
                                            thread.quit();
                                        }
                                    }
                                }
                            });
                        } else if (pickerActivity.getPickerType() == 1) {
                            if (pickerActivity.getCanEdit()) {
                                if (selectImgs != null && selectImgs.size() > 0) {
                                    ImageInfo img = selectImgs.get(0);
                                    cropAlbumImage(img.allPath);
                                }
                            } else {
                                ArrayList<String> paths = new ArrayList<String>();
                                for (ImageInfo imgInfo : selectImgs) {
                                    paths.add(imgInfo.allPath);
                                }
                                // The grid's own done text is passed as doneView, so a failed
                                // upload relabels it for a retry.
                                uploadImage(paths, pickerActivity.getChannel(), pickerActivity.isPublic(), pickerActivity.isNeedPicInfo(), view.mChoiceDone);
                            }
                        }
                    }
                };

                view.mChoiceDone.setOnClickListener(doneClickListener);
                view.mPicBottom.setOnClickListener(doneClickListener);

                // Disables the three controls when nothing is selected at setup. Nothing in this
                // listener enables them again.
                if (selectImgs.size() <= 0) {
                    view.mChoiceDone.setClickable(false);
                    view.mPicBottom.setClickable(false);
                    view.mCountTv.setClickable(false);
                }
            }
        });
        return destMultiPicChoiceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47303, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host must be an ImagePickerActivity, or the cast throws. All three fields are filled
        // before super.onCreate is called.
        pickerActivity = (ImagePickerActivity) getActivity();
        tempFolder = pickerActivity.getTempFolderPath();
        if (tempFolder == null) {
            tempFolder = FileUtil.FOLDER + "/pickertemp/";
        }
        mMaxPicCount = pickerActivity.getMaxSelectCount();
        super.onCreate(savedInstanceState);
    }

    /**
     * Worker for the current done tap. Each tap replaces it with a new HandlerThread.
     */
    public HandlerThread thread;
    /**
     * Built with the no-argument Handler constructor while the fragment is constructed, so it is
     * bound to that thread's looper. The worker threads send to it whenever views must change.
     */
    public Handler ProcessHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 47311, new Class[]{android.os.Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Shows the progress view with its loading text. The matching removal comes
                    // from -1 through the default branch, or from WHAT_MSG_EXCEPTION.
                    showProcessView(false, "", false, false, false, "即将呈现", null);
                    break;
                case MSG_PROCESS:
                    break;
                case MSG_SUCCESS:
                    break;
                case MSG_FAILED:
                    break;
                case MSG_CREATE:
                    Bundle bundle = msg.getData();
                    ArrayList<String> paths = bundle.getStringArrayList("pics");
                    break;
                case WHAT_MSG_EXCEPTION:
                    removeProcessView();
                    CommonUtil.showToast("获取图片失败");
                    break;
                case 1:
                    // Expects msg.obj to be an ArrayList of album ImageInfo. It builds results
                    // with the same unindexed temp names as the camera path, delivers them and
                    // finishes the activity.
                    ArrayList<ImageInfo> imgList = (ArrayList<ImageInfo>) msg.obj;
                    ArrayList<ImagePicker.ImageInfo> list = new ArrayList<ImagePicker.ImageInfo>();
                    for (ImageInfo imgInfo : imgList) {
                        ImagePicker.ImageInfo pickerInfo = new ImagePicker.ImageInfo();
                        pickerInfo.originImagePath = imgInfo.allPath;
                        String fileName = GalleryHelper.getFileName(pickerInfo.originImagePath);
                        String thumbPath = tempFolder + "/thumbnail_" + fileName;
                        String largePath = tempFolder + "/scaled_" + fileName;
                        try {
                            pickerInfo.thumbnailPath = ImagePickerUtil.createThumbnail(pickerInfo.originImagePath, thumbPath, 100);
                            pickerInfo.imagePath = ImagePickerUtil.compressImageByScaleSize(pickerInfo.originImagePath, largePath, pickerActivity.getMaxImageFileSize(), false);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        list.add(pickerInfo);
                    }
                    pickerActivity.onImagePickerSelected(list);
                    getActivity().finish();
                    break;
                default:
                    removeProcessView();
                    break;
            }
            // The message is passed on to the base Handler after every case.
            super.handleMessage(msg);
        }
    };
    /**
     * Holds the dialog of the most recent uploadImage call, and the callbacks below reach it
     * through this field.
     */
    private UploadDialog mDialog;

    /**
     * 开始拍照
     */
    @Override
    public void startCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs the base camera start first, then logs c_img_photo with the picker channel under
        // BU.
        super.startCamera();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("BU", pickerActivity.getChannel());
        UBTLogUtil.logAction("c_img_photo", map);
    }

    /**
     * 图片上传接口
     * @param imageFilePaths 路径
     * @param channel 渠道
     * @param isPublic 是否公开
     * @param needExif 是否需要exif
     * @param doneView 有选图色done完成显示view,单张可以传null
     */
    public void uploadImage(ArrayList<String> imageFilePaths, String channel, boolean isPublic, boolean needExif, TextView doneView) {
        if (PatchProxy.proxy(new Object[]{imageFilePaths, channel, new Byte(isPublic ? (byte) 1 : (byte) 0), new Byte(needExif ? (byte) 1 : (byte) 0), doneView}, this, changeQuickRedirect, false, 47310, new Class[]{ArrayList.class, String.class, Boolean.TYPE, Boolean.TYPE, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        mDialog = new UploadDialog();
        // Each call builds its own dialog and uploader. The dialog callbacks close over this
        // uploader, so closing the dialog calls cancelAll on it.
        final CtripFileUploader uploader = new CtripFileUploader();

        mDialog.setmCloseUpload(new UploadDialog.CloseUpload() {

            @Override
            public void onCloseDialog() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47321, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mDialog.hideDialog();
                //上传给取消掉
                uploader.cancelAll();
                clearCompleteCount();
            }

            @Override
            public void onDialogFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47322, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // doneView may be null, as in the camera force-upload path, and then a failure
                // only resets the count.
                if (doneView != null) {
                    doneView.setText("重新上传");
                }
                clearCompleteCount();
            }

            @Override
            public void onDialogSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47323, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Success finishes the host activity and resets the count.
                pickerActivity.finish();
                clearCompleteCount();
            }
        });
        // The dialog is shown with the total file count, for example 3 for three paths, and
        // process advances the progress against that total.
        mDialog.showUploadDialog(getActivity(), 1, imageFilePaths.size());
        String useFor = channel;

        ArrayList<CtripFileUploader.ImageUploadOption> uploadImageOptions = new ArrayList<CtripFileUploader.ImageUploadOption>();
        for (String path : imageFilePaths) {
            CtripFileUploader.ImageUploadOption uploadImageOption = new CtripFileUploader.ImageUploadOption();
            uploadImageOption.channel = useFor;
            // Every file gets the activity's size limit, channel, public flag and exif flag; only
            // filePath differs.
            uploadImageOption.maxSize = pickerActivity.getMaxImageFileSize();
            uploadImageOption.isPublic = isPublic;
            uploadImageOption.needExif = needExif;
            uploadImageOption.filePath = path;
            uploadImageOptions.add(uploadImageOption);
        }

        CtripFileUploader.ExtraConfig config = new CtripFileUploader.ExtraConfig();
        // Files upload concurrently only in the test environment; elsewhere the config keeps its
        // initial setting.
        if (Env.isTestEnv()) {
            config.isConcurrent = true;
        }
        uploader.uploadImageFileList(uploadImageOptions, config, new CtripFileUploader.UploadFileListCallBack() {

            //通过每张完成回调来计算百分比 需要考虑并发
            @Override
            public void process(CtripFileUploader.UploadResultInfo uploadResult) {
                if (PatchProxy.proxy(new Object[]{uploadResult}, this, changeQuickRedirect, false, 47324, new Class[]{CtripFileUploader.UploadResultInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                //每次到这里完成数量加1
                if (uploadResult != null && uploadResult.uploadResult == true) {
                    completeCount++;
                    mDialog.setDialogState(1, completeCount);
                    Env.isTestEnv();
                }
            }

            //如果数量对
            @Override
            public void complete(ArrayList<CtripFileUploader.UploadResultInfo> uploadResults) {
                if (PatchProxy.proxy(new Object[]{uploadResults}, this, changeQuickRedirect, false, 47325, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                    return;
                }
                ArrayList<ImagePicker.ImageInfo> list = new ArrayList<ImagePicker.ImageInfo>();
                // A record is made for each upload result, failed ones included, holding the local
                // path, remote path and remote name.
                for (int i = 0; uploadResults != null && i < uploadResults.size(); i++) {
                    ImagePicker.ImageInfo imageInfo = new ImagePicker.ImageInfo();
                    imageInfo.nativePath = uploadResults.get(i).localFilePath;
                    imageInfo.servicePath = uploadResults.get(i).remoteFilePath;
                    imageInfo.uploadedFileName = uploadResults.get(i).remoteFileName;
                    list.add(imageInfo);
                }
                // Success needs every result to have been counted. With 3 files and 2 successes,
                // completeCount 2 differs from 3, so state 3 is set and nothing is delivered; with
                // 3 of 3, state 2 is set and the list goes to the activity. A null list counts as
                // failure.
                if (uploadResults == null || completeCount != uploadResults.size()) {
                    mDialog.setDialogState(3, 0);
                } else {
                    mDialog.setDialogState(2, 0);
                    pickerActivity.onImagePickerSelected(list);
                }

                // Reset here as well, so a retry in the same fragment counts from zero.
                completeCount = 0;
                if (Env.isTestEnv()) {
                    CommonUtil.showToast("全部图片上传结束");
                }
            }
        });
    }

    public void clearCompleteCount() {
        completeCount = 0;
    }
}
