/*
 * Holds the data of one gallery entry and passes it between components as a Parcelable.
 * writeToParcel writes seven strings and three ints in a fixed order, and the Parcel constructor
 * reads them back in that same order. The player model and the user information are not written,
 * so an item rebuilt from a parcel has no video and isVideo() answers false.
 */
package ctrip.base.ui.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;

/**
 * One picture (or video) of a gallery: thumbnail and large URLs, its name, description, category,
 * title link and place in its group. A video item carries its player model (not parcelled).
 */
public class ImageItem implements Parcelable {

    public String smallUrl;
    public String largeUrl;
    public String name;
    public String category;
    public String titleIconUrl;
    public String titleJumpUrl;
    public String description;
    public int groupId;
    public int itemIdInGroup;
    public int groupCount;
    public CTVideoPlayerModel videoPlayerModel;
    public GalleryUserInformation userInformation;

    public ImageItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must go at the
     * same position in both, or every later field is read as the wrong value.
     */
    protected ImageItem(Parcel in) {
        smallUrl = in.readString();
        largeUrl = in.readString();
        name = in.readString();
        category = in.readString();
        titleIconUrl = in.readString();
        titleJumpUrl = in.readString();
        description = in.readString();
        groupId = in.readInt();
        itemIdInGroup = in.readInt();
        groupCount = in.readInt();
    }

    /**
     * Being a video rests only on the player model, which a parcel never carries.
     */
    public boolean isVideo() {
        return videoPlayerModel != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smallUrl);
        dest.writeString(largeUrl);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(titleIconUrl);
        dest.writeString(titleJumpUrl);
        dest.writeString(description);
        dest.writeInt(groupId);
        dest.writeInt(itemIdInGroup);
        dest.writeInt(groupCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to rebuild items, and arrays of them, from a parcel.
     */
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
