/*
 * Reads MediaStore each time the view is created and groups the existing image files into an
 * ordered map by bucket. It shows each album as a list row, and a row's position maps back to the
 * same map entry to find its bucket id. A camera shot goes to a cache file held in a field between
 * startCamera and onActivityResult, and only a non-empty file reaches cameraCallBack. Subclasses
 * supply the album grid through getPicChoiceFragment and take photos through cameraCallBack; the
 * base versions open nothing and ignore the photo.
 */
package ctrip.business.pic.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.baselibs.baseui.R;
import ctrip.business.pic.album.model.ImageInfo;

/**
 * The album list of the device's pictures (MediaStore): "All pictures" first, then each album
 * with its count. A tap opens the album's picture grid from {@link #getPicChoiceFragment}; the
 * title bar's right button takes a photo with the camera, handed to {@link #cameraCallBack}.
 */
public class BaseAlbumFragment extends Fragment {
    /**
     * Matched in onActivityResult to tell the camera's result from other results.
     */
    private static final int REQUEST_CAMERA = 0x321;

    public View itinerary_title_view;
    public TextView itinerary_title_text;
    public TextView itinerary_left_text;
    public View itinerary_right;
    public ImageView itinerary_right_icon;

    private ProgressDialog processDialog;
    /**
     * Set by startCamera and read when the camera returns.
     */
    private File cameraFile;

    /** Albums by bucket id: name and pictures. Id 0 holds all pictures. */
    static Map<Integer, Album> loadAlbums(Activity activity) {
        // Insertion order sets the row order: "All pictures" first, then each album in the order
        // its newest picture appears, because the query sorts by DATE_ADDED descending.
        Map<Integer, Album> albums = new LinkedHashMap<>();
        albums.put(0, new Album("All pictures"));
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves only the empty "All pictures" entry.
            while (cursor != null && cursor.moveToNext()) {
                ImageInfo info = new ImageInfo();
                info.imageId = cursor.getLong(0);
                info.allPath = cursor.getString(1);
                int bucket = cursor.getInt(2);
                info.bucketId = String.valueOf(bucket);
                // Rows with no path or no file on disk are skipped, so the counts only cover files
                // that exist.
                if (info.allPath == null || !new File(info.allPath).isFile()) {
                    continue;
                }
                // Each kept picture goes into entry 0 as well as into its own bucket's album.
                albums.get(0).images.add(info);
                Album album = albums.get(bucket);
                if (album == null) {
                    // The album takes its name from the first picture seen in that bucket.
                    album = new Album(cursor.getString(3));
                    albums.put(bucket, album);
                }
                album.images.add(info);
            }
        } catch (RuntimeException e) {
            // no media provider: no pictures
        }
        return albums;
    }

    static class Album {
        final String name;
        final List<ImageInfo> images = new ArrayList<>();

        Album(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows toString, so a row reads, for example, "Camera (12)".
            return name + " (" + images.size() + ")";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_album_list_layout, container, false);
        return initView(view, container, savedInstanceState);
    }

    public View initView(View view, ViewGroup viewGroup, Bundle savedInstanceState) {
        itinerary_title_view = view.findViewById(R.id.itinerary_title_view);
        itinerary_title_text = view.findViewById(R.id.itinerary_title_text);
        itinerary_left_text = view.findViewById(R.id.itinerary_left_text);
        itinerary_right = view.findViewById(R.id.itinerary_right);
        itinerary_right_icon = view.findViewById(R.id.itinerary_right_icon);
        itinerary_left_text.setOnClickListener(v -> finishCurrentActivity());
        itinerary_right.setOnClickListener(v -> startCamera());
        // The entries are copied once, in map order, so a tapped row's position indexes the same
        // entry that built it.
        final List<Map.Entry<Integer, Album>> albums = new ArrayList<>(loadAlbums(getActivity()).entrySet());
        List<Album> rows = new ArrayList<>();
        for (Map.Entry<Integer, Album> entry : albums) {
            rows.add(entry.getValue());
        }
        ListView list = view.findViewById(R.id.album_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, row, position, id) -> {
            Map.Entry<Integer, Album> album = albums.get(position);
            // The grid starts with no selection; the fragment tag carries the bucket id.
            Fragment grid = getPicChoiceFragment(album.getKey(), new ArrayList<ImageInfo>(), this, album.getValue().name);
            if (grid != null) {
                CtripFragmentExchangeController.addFragment(getActivity().getSupportFragmentManager(), grid, "album_pic_choice_" + album.getKey());
            }
        });
        return view;
    }

    /** The picture grid of an album; null opens nothing. */
    public Fragment getPicChoiceFragment(int albumId, ArrayList<ImageInfo> selectImgs, BaseAlbumFragment pickerFragment, String displayName) {
        // Returning null means a tap on an album opens nothing.
        return null;
    }

    /** Takes a photo with the system camera into the app's cache; the file goes to cameraCallBack. */
    public void startCamera() {
        File dir = new File(getActivity().getCacheDir(), "album_camera");
        dir.mkdirs();
        // A timestamped name gives each shot a new file.
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri output;
        try {
            // The provider authority must be the package name plus ".fileprovider". If no provider
            // covers the file, getUriForFile throws and a file Uri is used instead.
            output = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", cameraFile);
        } catch (IllegalArgumentException e) {
            output = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of OK with an empty or unwritten file does not call cameraCallBack.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            cameraCallBack(cameraFile.getPath());
        }
    }

    /** A photo the camera took. */
    public void cameraCallBack(String imgPath) {
    }

    /** Shows a progress dialog with the message; the other settings are not used here. */
    public void showProcessView(boolean cancelable, String title, boolean a, boolean b, boolean c, String message, Object tag) {
        // Dismisses any earlier dialog first, so only one is shown and none is left unreferenced.
        removeProcessView();
        processDialog = new ProgressDialog(getActivity());
        processDialog.setCancelable(cancelable);
        processDialog.setMessage(message);
        processDialog.show();
    }

    public void removeProcessView() {
        if (processDialog != null) {
            processDialog.dismiss();
            // Cleared so that a second call does nothing.
            processDialog = null;
        }
    }

    public void finishCurrentActivity() {
        // getActivity is null once the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
