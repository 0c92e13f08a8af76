/*
 * Album pick results. Of these, AlbumCore.onActivityResult calls only imageSelected or
 * imageSelectedCancel, exactly one per result it handles.
 */
package ctrip.business.pic.album.core;

import java.util.ArrayList;

import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;

/** What the album picker reports back. */
public interface AlbumCallback {
    void imageFilterSelected(ImagePickerImageInfo original, ImagePickerImageInfo filtered);

    void imageSelected(ArrayList<ImagePickerImageInfo> images);

    void imageSelectedCancel();

    void videoSelected(VideoInfo videoInfo);

    void videoSelectedCancel();

    void videoSelectedRecord();
}
