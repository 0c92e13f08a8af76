/*
 * Holds the settings for one image editing session and checks them before the editor opens. The
 * nested Builder collects the original and edited image paths, business metadata, a request code
 * and one optional config object per editing tool. build() fills in a missing edit path, gathers
 * every non-null tool config into a set and wraps the builder in a new CTImageEditConfig. The
 * outer object keeps no copies: each getter reads the builder's field through a static accessor.
 * isLegalConfig() then rejects an empty setup, a lone tool other than clip and a missing original
 * file, logging the reason.
 */
package ctrip.business.pic.edit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.pic.edit.config.CTImageEditBaseConfig;
import ctrip.business.pic.edit.config.CTImageEditCutConfig;
import ctrip.business.pic.edit.config.CTImageEditDoodleConfig;
import ctrip.business.pic.edit.config.CTImageEditFilterConfig;
import ctrip.business.pic.edit.config.CTImageEditLBSConfig;
import ctrip.business.pic.edit.config.CTImageEditMosaicConfig;
import ctrip.business.pic.edit.config.CTImageEditRotateConfig;
import ctrip.business.pic.edit.config.CTImageEditTextConfig;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CTImageEditConfig {
    /**
     * Shared by every PatchProxy.proxy call in this class. Each proxied method first asks the
     * proxy with its own numeric id. When the returned result says isSupported, the method returns
     * that result cast to its own return type and skips its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The builder itself, not a snapshot. Setter calls made on it after build() change what these
     * getters return, and calling build() again adds to the same config set.
     */
    private final Builder mBuilder;

    public String getOrgImagePath2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46268, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Builder.getOrgImagePath(mBuilder);
    }

    public String getEditImagePath2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46269, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Either the path set through setImages or, when that was empty, the one build() derived
        // from the original path.
        return Builder.getEditImagePath(mBuilder);
    }

    public String getBiztype() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46270, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Builder.getBiztype(mBuilder);
    }

    public String getSource() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46271, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Builder.getSource(mBuilder);
    }

    public String getExt() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46272, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Builder.getExt(mBuilder);
    }

    public int getResultCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46273, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Used as the request code for startActivityForResult; it stays -1 when setResultCode was
        // never called.
        return Builder.getResultCode(mBuilder);
    }

    public boolean isRawImageFromCamera() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46274, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return Builder.isRawImageFromCamera(mBuilder);
    }

    public CTImageEditFilterConfig getFilterConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46275, new Class[0], CTImageEditFilterConfig.class);
        if (result.isSupported) {
            return (CTImageEditFilterConfig) result.result;
        }
        return Builder.getFilterConfig(mBuilder);
    }

    public CTImageEditTextConfig getTextConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46276, new Class[0], CTImageEditTextConfig.class);
        if (result.isSupported) {
            return (CTImageEditTextConfig) result.result;
        }
        return Builder.getTextConfig(mBuilder);
    }

    public CTImageEditRotateConfig getRotateConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46277, new Class[0], CTImageEditRotateConfig.class);
        if (result.isSupported) {
            return (CTImageEditRotateConfig) result.result;
        }
        return Builder.getRotateConfig(mBuilder);
    }

    public CTImageEditLBSConfig getLBSConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46278, new Class[0], CTImageEditLBSConfig.class);
        if (result.isSupported) {
            return (CTImageEditLBSConfig) result.result;
        }
        return Builder.getLBSConfig(mBuilder);
    }

    public CTImageEditMosaicConfig getMosaicConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46279, new Class[0], CTImageEditMosaicConfig.class);
        if (result.isSupported) {
            return (CTImageEditMosaicConfig) result.result;
        }
        return Builder.getMosaicConfig(mBuilder);
    }

    public CTImageEditDoodleConfig getDoodleConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46280, new Class[0], CTImageEditDoodleConfig.class);
        if (result.isSupported) {
            return (CTImageEditDoodleConfig) result.result;
        }
        return Builder.getDoodleConfig(mBuilder);
    }

    public CTImageEditCutConfig getClipConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46281, new Class[0], CTImageEditCutConfig.class);
        if (result.isSupported) {
            return (CTImageEditCutConfig) result.result;
        }
        // Null unless enableClip was called; isLegalConfig relies on this to allow a setup with a
        // single tool.
        return Builder.getClipConfig(mBuilder);
    }

    /**
     * Only Builder.build() calls this, so the config set has been filled by the time any instance
     * exists.
     */
    private CTImageEditConfig(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Returns true only when at least one tool is enabled, a lone tool is the clip tool, and the
     * original image path names an existing file. Each failing case logs an img_edit_open_fail
     * trace with its reason and returns false.
     */
    public boolean isLegalConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46283, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The set holds the non-null tool configs added in build(), so its size counts the enabled
        // tools.
        int size = Builder.getImageEditBaseConfigSet(mBuilder).size();
        if (size == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("reason", "config empty");
            UBTLogUtil.logDevTrace("img_edit_open_fail", map);
            return false;
        } else if (size == 1 && getClipConfig() == null) {
            Map<String, String> map = new HashMap<>();
            map.put("reason", "one config not clip");
            UBTLogUtil.logDevTrace("img_edit_open_fail", map);
            return false;
        } else {
            String orgImagePath = getOrgImagePath2();
            // The edit path is not checked here; only the original image must exist on disk.
            if (orgImagePath == null || !new File(orgImagePath).exists()) {
                Map<String, String> map = new HashMap<>();
                map.put("reason", "org file is not exists");
                UBTLogUtil.logDevTrace("img_edit_open_fail", map);
                return false;
            }
        }
        return true;
    }

    /**
     * Fluent builder: every setter returns this, so calls can be chained before build(). Fields
     * left unset stay null, false or -1.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Android delivers no onActivityResult when the request code is below 0. With this default
         * of -1, the editor's result is only returned if a caller sets a code of 0 or more.
         */
        private int mResultCode = -1;
        private String mEditImagePath;
        private String mOrgImagePath;
        private String mBiztype;
        private String mSource;
        private String mExt;
        private boolean mRawImgFromCamera = false;

        private CTImageEditLBSConfig mImageEditLBSConfig;
        private CTImageEditFilterConfig mImageEditFilterConfig;
        private CTImageEditTextConfig mImageEditTextConfig;
        private CTImageEditRotateConfig mImageEditRotateConfig;
        private CTImageEditMosaicConfig mImageEditMosaicConfig;
        private CTImageEditDoodleConfig mImageEditDoodleConfig;
        private CTImageEditCutConfig mImageEditClipConfig;

        /**
         * Filled only by build() from the tool fields below; the enable methods set those fields
         * but never touch this set directly.
         */
        private Set<CTImageEditBaseConfig> mImageEditBaseConfigSet;

        public Builder() {
            mImageEditBaseConfigSet = new HashSet<>();
        }

        /**
         * Static accessors that read the given builder's fields. CTImageEditConfig's getters go
         * through these, and a null builder throws NullPointerException.
         */
        public static String getOrgImagePath(Builder builder) {
            return builder.mOrgImagePath;
        }

        public static String getEditImagePath(Builder builder) {
            return builder.mEditImagePath;
        }

        public static String getBiztype(Builder builder) {
            return builder.mBiztype;
        }

        public static String getSource(Builder builder) {
            return builder.mSource;
        }

        public static String getExt(Builder builder) {
            return builder.mExt;
        }

        public static int getResultCode(Builder builder) {
            return builder.mResultCode;
        }

        public static boolean isRawImageFromCamera(Builder builder) {
            return builder.mRawImgFromCamera;
        }

        public static CTImageEditLBSConfig getLBSConfig(Builder builder) {
            return builder.mImageEditLBSConfig;
        }

        public static CTImageEditFilterConfig getFilterConfig(Builder builder) {
            return builder.mImageEditFilterConfig;
        }

        public static CTImageEditTextConfig getTextConfig(Builder builder) {
            return builder.mImageEditTextConfig;
        }

        public static CTImageEditRotateConfig getRotateConfig(Builder builder) {
            return builder.mImageEditRotateConfig;
        }

        public static CTImageEditMosaicConfig getMosaicConfig(Builder builder) {
            return builder.mImageEditMosaicConfig;
        }

        public static CTImageEditDoodleConfig getDoodleConfig(Builder builder) {
            return builder.mImageEditDoodleConfig;
        }

        public static CTImageEditCutConfig getClipConfig(Builder builder) {
            return builder.mImageEditClipConfig;
        }

        /**
         * Returned raw and without copying, so callers see later build() additions.
         */
        public static Set getImageEditBaseConfigSet(Builder builder) {
            return builder.mImageEditBaseConfigSet;
        }

        /**
         * Only the first model's original and edit paths are used; any further models in the list
         * are ignored.
         */
        public Builder setImages(List<CTImageEditImageModel> models) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{models}, this, changeQuickRedirect, false, 46290, new Class[]{List.class}, Builder.class);
            if (result.isSupported)
                return (Builder) result.result;
            // A null or empty list leaves both paths as they were. Unless an earlier call set
            // them, the original path stays null and isLegalConfig later fails on the file check.
            if (models != null && models.size() > 0) {
                mOrgImagePath = models.get(0).getOrgImagePath();
                mEditImagePath = models.get(0).getEditImagePath();
            }
            return this;
        }

        public Builder setBiztype(String biz) {
            mBiztype = biz;
            return this;
        }

        public Builder setSource(String source) {
            this.mSource = source;
            return this;
        }

        public Builder setExt(String ext) {
            this.mExt = ext;
            return this;
        }

        public Builder setResultCode(int resultCode) {
            mResultCode = resultCode;
            return this;
        }

        public Builder setRawImageFromCamera(boolean res) {
            mRawImgFromCamera = res;
            return this;
        }

        /**
         * Passing null turns the tool off again, since build() adds only non-null configs.
         */
        public Builder enableLBS(CTImageEditLBSConfig config) {
            mImageEditLBSConfig = config;
            return this;
        }

        public Builder enableFilter(CTImageEditFilterConfig config) {
            mImageEditFilterConfig = config;
            return this;
        }

        /**
         * Replaces any config given earlier with a fresh default instance; the other no-argument
         * enable methods below work the same way.
         */
        public Builder enableFilter() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46284, new Class[0], Builder.class);
            if (result.isSupported)
                return (Builder) result.result;
            mImageEditFilterConfig = new CTImageEditFilterConfig();
            return this;
        }

        public Builder enableText() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46289, new Class[0], Builder.class);
            if (result.isSupported)
                return (Builder) result.result;
            mImageEditTextConfig = new CTImageEditTextConfig();
            return this;
        }

        public Builder enableRotate() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46288, new Class[0], Builder.class);
            if (result.isSupported)
                return (Builder) result.result;
            mImageEditRotateConfig = new CTImageEditRotateConfig();
            return this;
        }

        public Builder enableMosaic() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46285, new Class[0], Builder.class);
            if (result.isSupported)
                return (Builder) result.result;
            mImageEditMosaicConfig = new CTImageEditMosaicConfig();
            return this;
        }

        public Builder enableDoodle() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46286, new Class[0], Builder.class);
            if (result.isSupported)
                return (Builder) result.result;
            mImageEditDoodleConfig = new CTImageEditDoodleConfig();
            return this;
        }

        /**
         * The clip config is the only one isLegalConfig accepts as the sole enabled tool.
         */
        public Builder enableClip(CTImageEditCutConfig config) {
            mImageEditClipConfig = config;
            return this;
        }

        public Builder enableClip() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46287, new Class[0], Builder.class);
            if (result.isSupported)
                return (Builder) result.result;
            mImageEditClipConfig = new CTImageEditCutConfig();
            return this;
        }

        /**
         * Must run after the setters: it derives the missing edit path and copies the non-null
         * tool configs into the set that isLegalConfig counts.
         */
        public CTImageEditConfig build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46291, new Class[0], CTImageEditConfig.class);
            if (result.isSupported)
                return (CTImageEditConfig) result.result;
            // An edit path given through setImages wins. Only when it is empty and an original
            // path exists is a name derived from the original via
            // CTImageEditUtils.getEditImageFileName.
            if (StringUtil.isEmpty(mEditImagePath) && StringUtil.isNotEmpty(mOrgImagePath)) {
                mEditImagePath = CTImageEditUtils.getEditImageFileName(mOrgImagePath);
            }
            // Because this is a set, a second build() on the same builder does not add the same
            // config objects a second time.
            if (mImageEditClipConfig != null) {
                mImageEditBaseConfigSet.add(mImageEditClipConfig);
            }
            if (mImageEditDoodleConfig != null) {
                mImageEditBaseConfigSet.add(mImageEditDoodleConfig);
            }
            if (mImageEditFilterConfig != null) {
                mImageEditBaseConfigSet.add(mImageEditFilterConfig);
            }
            if (mImageEditMosaicConfig != null) {
                mImageEditBaseConfigSet.add(mImageEditMosaicConfig);
            }
            if (mImageEditLBSConfig != null) {
                mImageEditBaseConfigSet.add(mImageEditLBSConfig);
            }
            if (mImageEditRotateConfig != null) {
                mImageEditBaseConfigSet.add(mImageEditRotateConfig);
            }
            if (mImageEditTextConfig != null) {
                mImageEditBaseConfigSet.add(mImageEditTextConfig);
            }
            return new CTImageEditConfig(this);
        }
    }
}
