/*
 * Builds the in-memory emoticon catalogue and serves its images. The single instance reads
 * ct_emoji_all_stickers.json either from the downloaded emoticon directory or from app assets,
 * depending on the config's isZipSuccess at construction time. It keeps the parsed package list
 * plus a code-to-emoticon index. If the downloaded JSON can't be loaded, it resets the stored
 * config and falls back to assets. Image lookups resolve the same relative paths against whichever
 * source was chosen, decoding bitmaps scaled down toward a requested width or returning file or
 * asset URIs.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonPackage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能 表情数据管理
 **/
public class EmoticonManager {

    /**
     * Config snapshot taken at construction; it is replaced by a default Config if loading the
     * downloaded files fails.
     */
    private EmoticonConfig.Config mConfig;
    /**
     * Selects the source for all reads: the download root when true, the APK assets when false; it
     * only changes by falling back from downloaded files to assets inside init.
     */
    private boolean mIsLoadDownloadFile;
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * manager.
     */
    public static volatile EmoticonManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<EmoticonPackage> emoticonPackages;
    /**
     * Filled once in init; when two packages share an emoticon code, the later one wins.
     */
    private final Map<String, Emoticon> emojiMap = new HashMap<>();

    public EmoticonManager() {
        mConfig = EmoticonConfig.getCurrentConfig();
        mIsLoadDownloadFile = mConfig.isZipSuccess;
        init();
    }

    public static EmoticonManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40651, new Class[0],
                EmoticonManager.class);
        if (result.isSupported) {
            return (EmoticonManager) result.result;
        }
        // Double-checked locking: the unsynchronized check avoids locking once built, and the
        // inner check stops two threads both constructing.
        if (instance == null) {
            synchronized (EmoticonManager.class) {
                if (instance == null) {
                    instance = new EmoticonManager();
                }
            }
        }
        return instance;
    }

    private String getJson(Reader reader) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 40653,
                new Class[]{Reader.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Lines are appended without separators, so the returned JSON text has its line breaks
        // removed.
        StringBuilder stringBuilder = new StringBuilder(18750);
        BufferedReader reader1 = new BufferedReader(reader);
        String ch;
        while ((ch = reader1.readLine()) != null) {
            stringBuilder.append(ch);
        }
        return stringBuilder.toString();
    }

    private String getJsonFileChildPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40654, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return EmoticonDataManager.getEmoticonDirName() + File.separator + "ct_emoji_all_stickers.json";
    }

    private String getTabFileChildPath(String tabName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tabName}, this, changeQuickRedirect, false, 40661,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return EmoticonDataManager.getEmoticonDirName() + File.separator + "tabPicture" + File.separator + tabName;
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40652, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            Application app = EmoticonKeyboardUtils.getApp();
            // Downloaded JSON is read through an absolute file path; asset JSON is read through
            // the same relative path inside assets.
            Reader jsonReader = mIsLoadDownloadFile ? new FileReader(new File(EmoticonDataManager.getDownloadRootDir(), getJsonFileChildPath())) : new InputStreamReader(app.getAssets().open(getJsonFileChildPath()));
            String json;
            try {
                json = getJson(jsonReader);
            } finally {
                jsonReader.close();
            }
            emoticonPackages = JSON.parseArray(json, EmoticonPackage.class);
            for (EmoticonPackage aPackage : emoticonPackages) {
                for (Emoticon emoticon : aPackage.emoticons) {
                    emojiMap.put(emoticon.code, emoticon);
                }
            }
        } catch (Exception e) {
            // A broken downloaded package resets the saved config to a default one and retries
            // from assets; the retry runs once at most because mIsLoadDownloadFile is now false.
            if (mIsLoadDownloadFile) {
                mConfig = new EmoticonConfig.Config();
                EmoticonConfig.setCurrentConfig(mConfig);
                mIsLoadDownloadFile = false;
                init();
            } else {
                // If assets also fail, callers get an empty package list instead of null.
                emoticonPackages = new ArrayList<>();
            }
        }
    }

    public EmoticonConfig.Config getConfig() {
        return mConfig;
    }

    public Bitmap getEmojiBitmap(Emoticon emoticon, int defaultSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emoticon, new Integer(defaultSize)}, this, changeQuickRedirect,
                false, 40657, new Class[]{Emoticon.class, int.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        return getFileBitmap(getEmojiFileChildPath(emoticon), defaultSize);
    }

    public String getEmojiFileChildPath(Emoticon emoticon) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emoticon}, this, changeQuickRedirect, false, 40658,
                new Class[]{Emoticon.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Relative path such as emoticon/emoji/<img>, resolved against the download root or the
        // assets by the callers.
        return EmoticonDataManager.getEmoticonDirName() + File.separator + "emoji" + File.separator + emoticon.img;
    }

    public URI getEmojiURI(Emoticon emoticon) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emoticon}, this, changeQuickRedirect, false, 40656,
                new Class[]{Emoticon.class}, URI.class);
        if (result.isSupported) {
            return (URI) result.result;
        }
        if (mIsLoadDownloadFile) {
            return new File(EmoticonDataManager.getDownloadRootDir(), getEmojiFileChildPath(emoticon)).toURI();
        } else {
            return URI.create("asset:///" + getEmojiFileChildPath(emoticon));
        }
    }


    public Emoticon getEmoticon(String emojiName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emojiName}, this, changeQuickRedirect, false, 40655,
                new Class[]{String.class}, Emoticon.class);
        if (result.isSupported) {
            return (Emoticon) result.result;
        }
        // Returns null for a code that no loaded package contains.
        return emojiMap.get(emojiName);
    }

    public List<EmoticonPackage> getEmoticonPackages() {
        return emoticonPackages;
    }

    /**
     * 根据路径获取文件图片
     */
    public Bitmap getFileBitmap(String childPath, int widthMax) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{childPath, new Integer(widthMax)}, this, changeQuickRedirect, false,
                40659, new Class[]{String.class, int.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Two-pass decode: first only bounds, then the real decode with a sample size. Example:
        // 300 px wide, widthMax 64 gives 300/64 = 4, so roughly 75 px; narrower images give 0,
        // raised to 1. A widthMax of 0 throws in the division and is caught, returning null.
        try {
            Bitmap bitmap;
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            if (mIsLoadDownloadFile) {
                childPath = new File(EmoticonDataManager.getDownloadRootDir(), childPath).getAbsolutePath();
                BitmapFactory.decodeFile(childPath, bitmapOptions);
                bitmapOptions.inSampleSize = Math.max(1, bitmapOptions.outWidth / widthMax);
                bitmapOptions.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(childPath, bitmapOptions);
            } else {
                AssetManager am = EmoticonKeyboardUtils.getApp().getResources().getAssets();
                // Assets are opened twice because the bounds pass consumes the first stream.
                InputStream boundsStream = am.open(childPath);
                try {
                    BitmapFactory.decodeStream(boundsStream, null, bitmapOptions);
                } finally {
                    boundsStream.close();
                }
                bitmapOptions.inSampleSize = Math.max(1, bitmapOptions.outWidth / widthMax);
                bitmapOptions.inJustDecodeBounds = false;
                InputStream bitmapStream = am.open(childPath);
                try {
                    bitmap = BitmapFactory.decodeStream(bitmapStream, null, bitmapOptions);
                } finally {
                    bitmapStream.close();
                }
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据名称查找tab图片
     */
    public Bitmap getTabBitmap(String gifName, int width) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gifName, new Integer(width)}, this, changeQuickRedirect, false,
                40660, new Class[]{String.class, int.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Tab icons live under emoticon/tabPicture and use the same source choice and scaling as
        // emoji images.
        return getFileBitmap(getTabFileChildPath(gifName), width);
    }
}
