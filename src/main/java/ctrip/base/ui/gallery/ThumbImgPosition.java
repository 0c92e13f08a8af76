/*
 * Holds six int values describing a thumbnail's position and size (left X and Y, height, width,
 * and the rel-prefixed width and height) and carries them through an Android Parcel or Java
 * serialization. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in that same order, so adding or reordering a field means changing both. CREATOR
 * builds instances from a parcel through createFromParcelCompat. Each of these methods first gives
 * a Robust patch the chance to supply the result.
 */
package ctrip.base.ui.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class ThumbImgPosition implements Parcelable, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int leftX;
    public int leftY;
    public int height;
    public int widght;
    public int relwidght;
    public int relHeight;

    /**
     * Sets all six fields to 0 explicitly, the same value Java gives int fields by default.
     */
    public ThumbImgPosition() {
        this.leftX = 0;
        this.leftY = 0;
        this.height = 0;
        this.widght = 0;
        this.relwidght = 0;
        this.relHeight = 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 41365,
                new Class[]{Parcel.class, int.class}, void.class).isSupported) {
            return;
        }
        // The write order leftX, leftY, height, widght, relwidght, relHeight is exactly the read
        // order of the Parcel constructor.
        dest.writeInt(this.leftX);
        dest.writeInt(this.leftY);
        dest.writeInt(this.height);
        dest.writeInt(this.widght);
        dest.writeInt(this.relwidght);
        dest.writeInt(this.relHeight);
    }

    public static final Parcelable.Creator<ThumbImgPosition> CREATOR = new Parcelable.Creator<ThumbImgPosition>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ThumbImgPosition createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 41368,
                    new Class[]{Parcel.class}, Object.class);
            if (result.isSupported) {
                return (ThumbImgPosition) result.result;
            }
            return createFromParcelCompat(parcel);
        }

        @Override
        public ThumbImgPosition[] newArray(int size) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect,
                    false, 41367, new Class[]{int.class}, Object[].class);
            if (result.isSupported) {
                return (ThumbImgPosition[]) result.result;
            }
            return newArrayCompat(size);
        }

        // Plain array allocation that newArray uses when no patch handles the call.
        public ThumbImgPosition[] newArrayCompat(int size) {
            return new ThumbImgPosition[size];
        }

        public ThumbImgPosition createFromParcelCompat(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 41366,
                    new Class[]{Parcel.class}, ThumbImgPosition.class);
            if (result.isSupported) {
                return (ThumbImgPosition) result.result;
            }
            return new ThumbImgPosition(in);
        }
    };


    /**
     * Reads six ints in writeToParcel's order; a parcel written with a different layout fills the
     * fields with shifted values.
     */
    public ThumbImgPosition(Parcel in) {
        this.leftX = in.readInt();
        this.leftY = in.readInt();
        this.height = in.readInt();
        this.widght = in.readInt();
        this.relwidght = in.readInt();
        this.relHeight = in.readInt();
    }

}
