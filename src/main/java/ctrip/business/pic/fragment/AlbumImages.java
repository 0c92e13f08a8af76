/*
 * Queries the external image store once per call and returns a fresh list. albumId is matched
 * against the bucket id, and rows whose path is null or not an existing file are left out.
 */
package ctrip.business.pic.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import ctrip.business.pic.album.model.ImageInfo;

/** The pictures of one album of the device (0: all albums), newest first. */
class AlbumImages {

    static ArrayList<ImageInfo> of(Activity activity, int albumId) {
        ArrayList<ImageInfo> images = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID};
        String selection = albumId == 0 ? null : MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] args = albumId == 0 ? null : new String[]{String.valueOf(albumId)};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor gives an empty list; try-with-resources skips closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                ImageInfo info = new ImageInfo();
                // The indices follow the order of the columns array.
                info.imageId = cursor.getLong(0);
                info.allPath = cursor.getString(1);
                info.bucketId = cursor.getString(2);
                if (info.allPath != null && new File(info.allPath).isFile()) {
                    images.add(info);
                }
            }
        } catch (RuntimeException e) {
            // no media provider: no pictures
        }
        return images;
    }
}
