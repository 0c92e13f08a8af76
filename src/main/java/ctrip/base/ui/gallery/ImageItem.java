package ctrip.base.ui.gallery;

import android.os.Parcel;
import android.os.Parcelable;

/** One picture of a gallery: thumbnail and large URLs, its name, category and title link. */
public class ImageItem implements Parcelable {

    public String smallUrl;
    public String largeUrl;
    public String name;
    public String category;
    public String titleIconUrl;
    public String titleJumpUrl;

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        smallUrl = in.readString();
        largeUrl = in.readString();
        name = in.readString();
        category = in.readString();
        titleIconUrl = in.readString();
        titleJumpUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smallUrl);
        dest.writeString(largeUrl);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(titleIconUrl);
        dest.writeString(titleJumpUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
