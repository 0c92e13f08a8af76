/*
 * Drives ImagePickerActivity under Robolectric through its album list and picture grid, then
 * checks the images it hands back in its result Intent. setUp writes three 300×200 JPEGs and
 * records them as rows in the static Pictures.ROWS table. It registers Pictures under the "media"
 * authority so the picker's MediaStore queries read those rows, and points CTHTTPClient at the
 * stub server. picker() builds and sets up an activity with a two-picture limit, openAlbum() taps
 * an album and returns its grid, and await() idles the main looper until a condition holds. One
 * test gets back local copies and thumbnails; the other has the picker upload its choices first.
 */
package ctrip.business.pic.picupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.baselibs.baseui.R;
import ctrip.foundation.FoundationContextHolder;
import stubserver.StubServer;
import stubserver.UploadRoutes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerActivityTest {

    /** The device's picture index (MediaStore) holding the pictures a test made. */
    public static class Pictures extends ContentProvider {
        /**
         * Each row is {_id, _data, bucket_id, bucket_display_name}; static, so setUp clears it
         * before refilling.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the caller's projection, which must name only the four columns above:
            // any other name gives index -1 and an exception.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                // Any selection is taken as a bucket filter: its text is ignored and only args[0]
                // is compared with the row's bucket_id as a string, so a non-null selection needs
                // at least one argument. For example, args[0] = "10" keeps the two Camera rows.
                if (selection != null && !String.valueOf(row[2]).equals(args[0])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[java.util.Arrays.asList("_id", "_data", "bucket_id", "bucket_display_name").indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing; ROWS is filled only by setUp.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * JUnit makes a new test instance per method, so this list starts empty each time without
     * being cleared.
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        Pictures.ROWS.clear();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dcim_" + i + ".jpg");
            Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getPath());
            // Ids run from 1 to 3; the first two pictures go in bucket 10 "Camera" and the third
            // in bucket 20 "Screenshots".
            Pictures.ROWS.add(new Object[]{i + 1, file.getPath(), i == 2 ? 20 : 10, i == 2 ? "Screenshots" : "Camera"});
        }
        // "media" is MediaStore's authority, so content queries against MediaStore URIs reach
        // Pictures.query.
        Robolectric.buildContentProvider(Pictures.class).create("media");
        CTHTTPClient.setBaseURLOverride(StubServer.start());
    }

    @After
    public void tearDown() {
        CTHTTPClient.setBaseURLOverride(null);
    }

    /**
     * Waits at most 20 000 ms, draining the main looper and sleeping 10 ms each pass so background
     * work can finish, then asserts the condition.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the picker, then the album at that row of the album list; returns the album's grid. */
    private GridView openAlbum(ImagePickerActivity activity, int row) {
        // Lets the album list load before its adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView albums = activity.findViewById(R.id.album_list);
        // The all-pictures entry counts all three rows and Camera counts its two; the Screenshots
        // entry is not checked.
        assertEquals("All pictures (3)", albums.getAdapter().getItem(0).toString());
        assertEquals("Camera (2)", albums.getAdapter().getItem(1).toString());
        albums.performItemClick(null, row, row);
        // Runs the fragment transaction the tap started, so the album fragment exists when it is
        // looked up.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag ends in 0 for row 0 and in 10, the Camera bucket_id, for any other row, so only
        // rows 0 and 1 fit; row 1 looks up "album_pic_choice_10".
        Fragment grid = activity.getSupportFragmentManager().findFragmentByTag("album_pic_choice_" + (row == 0 ? 0 : 10));
        return grid.getView().findViewById(R.id.album_pic_grid);
    }

    private ActivityController<ImagePickerActivity> picker(int type) {
        // As the two tests use it, type 0 returns local copies and type 1 uploads first. The limit
        // is two pictures, the channel is "corp", and working files go to a picker folder in the
        // cache dir.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putExtra(ImagePickerActivity.EXTRA_PICKER_TYPE, type)
                .putExtra(ImagePickerActivity.EXTRA_MAX_SELECT_COUNT, 2)
                .putExtra(ImagePickerActivity.EXTRA_CHANNEL, "corp")
                .putExtra(ImagePickerActivity.EXTRA_TEMP_FOLDER, RuntimeEnvironment.getApplication().getCacheDir() + "/picker");
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(ImagePickerActivity.class, intent).setup();
    }

    @Test
    public void twoChosenPicturesComeBackWithThumbnailsAndScaledCopies() throws Exception {
        ImagePickerActivity activity = picker(0).get();
        GridView grid = openAlbum(activity, 0);
        // All three provider rows show in the all-pictures grid.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // a third is refused: two at most
        grid.performItemClick(null, 2, 2);
        // The refusal toast mentions the limit of 2.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2"));
        TextView done = ((View) grid.getParent()).findViewById(R.id.album_pic_done);
        assertEquals("2/2", ((TextView) ((View) grid.getParent()).findViewById(R.id.album_pic_count)).getText().toString());

        done.performClick();
        // The result Intent is read only once the activity is finishing.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // RESULT_IMAGES holds a Serializable list, hence the unchecked cast.
        ArrayList<ImagePicker.ImageInfo> images = (ArrayList<ImagePicker.ImageInfo>) shadowOf(activity).getResultIntent()
                .getSerializableExtra(ImagePickerActivity.RESULT_IMAGES);
        assertEquals(2, images.size());
        for (ImagePicker.ImageInfo info : images) {
            // originImagePath must point back at one of the files setUp wrote.
            assertTrue(paths.contains(info.originImagePath));
            Bitmap thumb = BitmapFactory.decodeFile(info.thumbnailPath);
            // A 300-pixel-wide source is expected to yield a 100-pixel-wide thumbnail.
            assertEquals(100, thumb.getWidth());
            // imagePath must name a file that decodes as an image.
            assertNotNull(BitmapFactory.decodeFile(info.imagePath));
        }
    }

    @Test
    public void uploadTypeHandsBackTheUploadedFilesAndAnEmptyUploadFailsQuietly() throws Exception {
        ImagePickerActivity activity = picker(1).get();
        GridView grid = openAlbum(activity, 1);
        // the Camera album holds the first two pictures only
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        ((View) grid.getParent()).findViewById(R.id.album_pic_done).performClick();
        await(activity::isFinishing);
        ArrayList<ImagePicker.ImageInfo> images = (ArrayList<ImagePicker.ImageInfo>) shadowOf(activity).getResultIntent()
                .getSerializableExtra(ImagePickerActivity.RESULT_IMAGES);
        assertEquals(2, images.size());
        for (ImagePicker.ImageInfo info : images) {
            // Each chosen picture carries a /f/ path on the stub server and the name under which
            // UploadRoutes stored it.
            assertTrue(info.servicePath, info.servicePath.startsWith(StubServer.baseUrl() + "/f/"));
            assertNotNull(UploadRoutes.file(info.uploadedFileName));
        }

        // an upload of nothing completes with no list: the dialog shows the failure
        ImagePickerActivity second = picker(1).get();
        // The picker fragment is reached through its tag so uploadImage can be called directly.
        ImagePickerFragment fragment = (ImagePickerFragment) second.getSupportFragmentManager().findFragmentByTag("ImagePickerFragment");
        // An empty picture list with channel "corp"; the remaining arguments are false, false and
        // null.
        fragment.uploadImage(new ArrayList<>(), "corp", false, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The failure leaves the second picker open.
        assertTrue(!second.isFinishing());
    }
}
