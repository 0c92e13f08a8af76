/*
 * Carries the settings for one business send: a result model, flags for the loading cover and
 * progress display, navigation values such as request code, flags and fragment id, and a list of
 * server interfaces. Callers fill a BussinessSendModelBuilder through chained setters and call
 * create(), which wraps the builder itself, so each getter on CtripBussinessExchangeModel reads
 * the builder's current fields and later builder changes show through. The builder is Parcelable;
 * it writes a fixed subset of its fields in one order, and its Parcel constructor reads them back
 * in that same order. Methods that call PatchProxy first ask whether a patch handles the call, and
 * when isSupported is true they return the patch result instead of running their own body.
 */
package ctrip.business.sotp;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;

import java.util.ArrayList;
import java.util.HashMap;

public class CtripBussinessExchangeModel {
    /**
     * The model's only state. The constructor keeps this reference rather than copying it, so the
     * model and its builder share every field.
     */
    public BussinessSendModelBuilder builder;
    /**
     * Static hook handed to each PatchProxy.proxy call of the outer class; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CtripBussinessExchangeModel(BussinessSendModelBuilder builder) {
        this.builder = builder;
    }

    public SenderResultModel getResultModel() {
        return builder.resultModel;
    }

    public String getFromUrl() {
        return builder.fromUrl;
    }

    public boolean isJumpFirst() {
        return builder.jumpFirst;
    }

    public String getJumpCode() {
        return builder.jumpCode;
    }

    public Class getJumpClass() {
        return builder.jumpClass;
    }

    /**
     * Appends the whole list without the duplicate check that addServerInterface applies, so an
     * interface already present can be added again. A null argument only makes sure the builder's
     * list exists.
     */
    public void addServerInterfaces(ArrayList<BaseServerInterface> serverInterface) {
        if (PatchProxy.proxy(new Object[]{serverInterface}, this, changeQuickRedirect, false, 48123, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (builder.serverInterfaces == null) {
            builder.serverInterfaces = new ArrayList<>();
        }
        if (serverInterface != null) {
            builder.serverInterfaces.addAll(serverInterface);
        }
    }

    /**
     * Delegates to the builder, which ignores null and any interface already in the list by
     * equals.
     */
    public void addServerInterface(BaseServerInterface serverInterface) {
        if (PatchProxy.proxy(new Object[]{serverInterface}, this, changeQuickRedirect, false, 48122, new Class[]{BaseServerInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        builder.addServerInterface(serverInterface);
    }

    /**
     * Empties the builder's list in place, so a list obtained earlier from getServerInterface is
     * emptied too.
     */
    public void clearServerInterface() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        builder.clearServerInterface();
    }

    /**
     * Returns the builder's live list, not a copy, so edits through it change this model's state.
     */
    public ArrayList<BaseServerInterface> getServerInterface() {
        return builder.serverInterfaces;
    }

    public boolean isLeft() {
        return builder.isLeft;
    }

    public boolean isbShowCover() {
        return builder.showCover;
    }

    public boolean isbIsCancleable() {
        return builder.cancleable;
    }

    public boolean isbIsShowErrorInfo() {
        return builder.showErrorInfo;
    }

    public boolean isbGoBack() {
        return builder.goBack;
    }

    public boolean isbShowProcess() {
        return builder.showProcess;
    }

    public int getRequestCode() {
        return builder.requestCode;
    }

    public int getFlags() {
        return builder.flags;
    }

    public String getProcessText() {
        return builder.processText;
    }

    public CacheBean getViewData() {
        return builder.viewData;
    }

    public HashMap<String, String> getHashMap() {
        return builder.hashMap;
    }

    public View.OnClickListener getCancleLoadingListener() {
        return builder.cancleLoadingListener;
    }

    public Bundle getExtraBundle() {
        return builder.mExtraData;
    }

    public int getFragmentId() {
        return builder.fragmentId;
    }

    /**
     * Builds a new builder around the same resultModel and carries over only the fields set in the
     * chain below. jumpFirst, showErrorInfo, jumpCode, jumpClass, isLeft, viewData, hashMap and
     * the server interfaces take the new builder's defaults, such as isLeft true and an empty
     * interface list. Object fields like the listener and the Bundle are shared by reference, not
     * duplicated.
     */
    public CtripBussinessExchangeModel copy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48124, new Class[0], CtripBussinessExchangeModel.class);
        if (result.isSupported) {
            return (CtripBussinessExchangeModel) result.result;
        }
        BussinessSendModelBuilder builders = new BussinessSendModelBuilder(builder.resultModel);
        // setFragmentId returns void, so it has to stay last in this chain.
        builders.setFromUrl(builder.fromUrl)
                .setbShowCover(builder.showCover)
                .setbGoBack(builder.goBack)
                .setbIsCancleable(builder.cancleable)
                .setbShowProcess(builder.showProcess)
                .setRequestCode(builder.requestCode)
                .setFlags(builder.flags)
                .setCancleLoadingListener(builder.cancleLoadingListener)
                .setProcessText(builder.processText)
                .setExtraData(builder.mExtraData)
                .setFragmentId(builder.fragmentId);
        // The copy gets its own builder, so later setter calls on either model's builder do not
        // affect the other.
        return builders.create();
    }

    /**
     * Mutable holder for every setting. The outer model reads its public fields directly, so
     * values set after create() are still seen by that model.
     */
    public static class BussinessSendModelBuilder implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Android's Parcelable factory. createFromParcel and newArray route through the typed
         * helpers below, each of which a patch can replace.
         */
        public static final Creator<BussinessSendModelBuilder> CREATOR = new Creator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createFromParcel(Parcel source) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 48131, new Class[]{Parcel.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return createBuilderFromParcel(source);
            }

            @Override
            public Object[] newArray(int size) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 48130, new Class[]{Integer.TYPE}, Object[].class);
                if (result.isSupported) {
                    return (Object[]) result.result;
                }
                return newBuilderArray(size);
            }

            public BussinessSendModelBuilder createBuilderFromParcel(Parcel source) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 48129, new Class[]{Parcel.class}, BussinessSendModelBuilder.class);
                if (result.isSupported) {
                    return (BussinessSendModelBuilder) result.result;
                }
                // Delegates to the Parcel constructor, which must read in the same order
                // writeToParcel writes.
                return new BussinessSendModelBuilder(source);
            }

            public BussinessSendModelBuilder[] newBuilderArray(int size) {
                return new BussinessSendModelBuilder[size];
            }
        };
        public SenderResultModel resultModel;
        /**
         * Strings start empty rather than null, but a setter or a Parcel round trip can still
         * leave null here.
         */
        public String fromUrl = "";
        public boolean jumpFirst = false;
        public boolean showCover = false;//是否展示通屏加载浮层
        public boolean cancleable = false;//加载浮层忙时是否可交互
        public boolean showErrorInfo = false;
        public boolean goBack = false;
        public boolean showProcess = false;//是否显示加载进度
        public String processText = "";
        public String jumpCode = "";
        public Class jumpClass = null;
        /**
         * Starts as an empty list. The add methods rebuild it if it was set to null, but
         * clearServerInterface expects it non-null.
         */
        public ArrayList<BaseServerInterface> serverInterfaces = new ArrayList<>();
        public boolean isLeft = true;

        /**
         * requestCode and fragmentId default to -1 and flags to 0. None of these three is written
         * to a Parcel, so a rebuilt builder always holds these defaults.
         */
        public int requestCode = -1;
        public int flags = 0;
        public int fragmentId = -1;//添加Fragment对应的id

        public CacheBean viewData;
        public View.OnClickListener cancleLoadingListener;
        public HashMap<String, String> hashMap;
        public Bundle mExtraData;

        public BussinessSendModelBuilder() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so changing one side
         * without the other shifts every later read. Booleans come back boxed from readValue and
         * are unboxed by the casts. Fields not in the stream, such as isLeft, requestCode, flags,
         * fragmentId, viewData, the listener and the server interfaces, keep their initializers.
         */
        public BussinessSendModelBuilder(Parcel in) {
            this.resultModel = (SenderResultModel) in.readSerializable();
            this.fromUrl = (String) in.readValue(String.class.getClassLoader());
            this.jumpFirst = (boolean) in.readValue(boolean.class.getClassLoader());
            this.showCover = (boolean) in.readValue(boolean.class.getClassLoader());
            this.cancleable = (boolean) in.readValue(boolean.class.getClassLoader());
            this.showErrorInfo = (boolean) in.readValue(boolean.class.getClassLoader());
            this.goBack = (boolean) in.readValue(boolean.class.getClassLoader());
            this.showProcess = (boolean) in.readValue(boolean.class.getClassLoader());
            this.processText = (String) in.readValue(String.class.getClassLoader());
            this.jumpCode = (String) in.readValue(String.class.getClassLoader());
            this.jumpClass = (Class) in.readSerializable();
            // Bundle
            this.mExtraData = in.readBundle();
            // readMap fills a fresh map here, so hashMap is never null after this constructor,
            // even if the writer's map was.
            this.hashMap = new HashMap<>();
            in.readMap(hashMap, HashMap.class.getClassLoader());
        }

        public BussinessSendModelBuilder(SenderResultModel resultModel) {
            this.resultModel = resultModel;
        }

        /**
         * Returns void unlike the other setters, so it cannot be chained onward.
         */
        public void setFragmentId(int fragmentId) {
            this.fragmentId = fragmentId;
        }

        public BussinessSendModelBuilder setViewData(CacheBean cb) {
            viewData = cb;
            return this;
        }

        /**
         * Stores the caller's map reference, so the caller's later edits show in the model.
         */
        public void setHashMap(HashMap<String, String> hashMap) {
            this.hashMap = hashMap;
        }

        public BussinessSendModelBuilder setJumpFirst(boolean jumpFirst) {
            this.jumpFirst = jumpFirst;
            return this;
        }

        public BussinessSendModelBuilder setFromUrl(String fromUrl) {
            this.fromUrl = fromUrl;
            return this;
        }

        public BussinessSendModelBuilder setbGoBack(boolean goBack) {
            this.goBack = goBack;
            return this;
        }

        public BussinessSendModelBuilder setbShowCover(boolean showCover) {
            this.showCover = showCover;
            return this;
        }

        public BussinessSendModelBuilder setbShowProcess(boolean showProcess) {
            this.showProcess = showProcess;
            return this;
        }

        public BussinessSendModelBuilder setProcessText(String processText) {
            this.processText = processText;
            return this;
        }

        public BussinessSendModelBuilder setbIsCancleable(boolean cancleable) {
            this.cancleable = cancleable;
            return this;
        }

        public BussinessSendModelBuilder setJumpCode(String jumpCode) {
            this.jumpCode = jumpCode;
            return this;
        }

        public BussinessSendModelBuilder setJumpClass(Class jumpClass) {
            this.jumpClass = jumpClass;
            return this;
        }

        public BussinessSendModelBuilder setbIsShowErrorInfo(boolean showErrorInfo) {
            this.showErrorInfo = showErrorInfo;
            return this;
        }

        public BussinessSendModelBuilder setLeft(boolean isleft) {
            this.isLeft = isleft;
            return this;
        }

        public BussinessSendModelBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public BussinessSendModelBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public BussinessSendModelBuilder setCancleLoadingListener(View.OnClickListener cancleLoadingListener) {
            this.cancleLoadingListener = cancleLoadingListener;
            return this;
        }

        public BussinessSendModelBuilder setExtraData(Bundle data) {
            mExtraData = data;
            return this;
        }

        /**
         * Creates the list if it is null, then adds the interface only when it is non-null and not
         * already present by equals. Returns this for chaining.
         */
        public BussinessSendModelBuilder addServerInterface(BaseServerInterface serverInterface) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{serverInterface}, this, changeQuickRedirect, false, 48126, new Class[]{BaseServerInterface.class}, BussinessSendModelBuilder.class);
            if (result.isSupported) {
                return (BussinessSendModelBuilder) result.result;
            }
            if (serverInterfaces == null) {
                serverInterfaces = new ArrayList<>();
            }
            if (serverInterface != null && !serverInterfaces.contains(serverInterface))
                serverInterfaces.add(serverInterface);
            return this;
        }

        public void clearServerInterface() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48125, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            serverInterfaces.clear();
        }

        /**
         * Hands this builder itself to the model, so calling create() twice yields two models
         * backed by the same fields.
         */
        public CtripBussinessExchangeModel create() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48127, new Class[0], CtripBussinessExchangeModel.class);
            if (result.isSupported) {
                return (CtripBussinessExchangeModel) result.result;
            }
            return new CtripBussinessExchangeModel(this);
        }

        @Override
        public int describeContents() {
            // Returns 0: no special contents such as file descriptors are reported for this
            // Parcelable.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 48128, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // resultModel and jumpClass go through Java serialization rather than writeValue.
            dest.writeSerializable(this.resultModel);
            dest.writeValue(this.fromUrl);
            dest.writeValue(this.jumpFirst);
            dest.writeValue(this.showCover);
            dest.writeValue(this.cancleable);
            dest.writeValue(this.showErrorInfo);
            dest.writeValue(this.goBack);
            dest.writeValue(this.showProcess);
            dest.writeValue(this.processText);
            dest.writeValue(this.jumpCode);
            dest.writeSerializable(this.jumpClass);
            //Bundle
            dest.writeBundle(this.mExtraData);
            // writeMap stores the String keys and values generically, and the reader puts them
            // into a new HashMap.
            dest.writeMap(this.hashMap);
        }
    }
}
