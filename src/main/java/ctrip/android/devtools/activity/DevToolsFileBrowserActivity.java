/*
 * Lets a developer browse the app's private data folder, `/data/data/<package>`, as a list that
 * never goes above that root. `fillFileList` reads a directory and sorts it with folders first,
 * then by name, into `mFileList`. A message to `mHandler` then redraws the list: it makes the
 * adapter on first use, restores a saved scroll position or jumps to the top, and shows the
 * current path. Opening a folder pushes the scroll position onto `positons` and reads the new
 * listing on a `TaskController` thread before handing it back to the main thread; going up pops
 * that position. A long press offers share, open, copy, zip and delete; share and open stage a
 * copy in `TMP_DIR`, which `onDestroy` removes.
 */
package ctrip.android.devtools.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusinessui.R;
import ctrip.android.devtools.common.FileListAdapter;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.TaskController;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DevToolsFileBrowserActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String LOG_TAG = "DevToolsFileBrowserActivity";
    /**
     * Staging folder for the copies handed to other apps by the share and open actions.
     * `onDestroy` deletes it with everything inside.
     */
    private final String TMP_DIR = FileUtil.CACHE_FOLDER + "/mailcache";
    private final String ZIP_EXT = ".zip";
    /**
     * Absolute path of the folder on screen. It starts as `ROOT_DIR`, and plain string equality
     * with `ROOT_DIR` is what stops navigation going higher.
     */
    private String currentDir = "";
    /**
     * The same list object backs the adapter, so it is only changed on the main thread and a
     * handler message follows each change to redraw the rows.
     */
    private List<File> mFileList = new ArrayList<>();
    private ArrayAdapter<File> mArrayAdapter = null;
    private Button mUpButton = null;
    private TextView mCurrentPathTextView = null;
    private ListView mListView = null;
    /**
     * These ids are passed to `menu.add` in `onCreateContextMenu` and matched again in the switch
     * of `onContextItemSelected`, so the two must stay in step.
     */
    private final int MENU_ITEM_SHARE = 1;
    private final int MENU_ITEM_SYSTEM = 2;
    private final int MENU_ITEM_COPY = 3;
    private final int MENU_ITEM_ZIP = 4;
    private final int MENU_ITEM_DEL = 5;
    /**
     * Static and empty until `onCreate` sets it to this app's data folder.
     */
    private static String ROOT_DIR = "";
    // scroll positions of the parent directories, restored when going back up
    private Stack<Tuple> positons = new Stack<Tuple>();
    /**
     * Built during field setup on the thread that creates the activity, so its messages run there.
     * Each message means that `mFileList` has changed; `msg.obj` is either a `Tuple` to scroll to
     * or null.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean handleMessage(Message msg) {
            // If PatchProxy reports the call as supported, its result is returned and the body
            // below is skipped; the same gate opens most methods here.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14970, new Class[]{Message.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            long time0 = System.currentTimeMillis();
            // The adapter is made on the first message, after `onCreate` has filled `mFileList`.
            // Later messages only notify, since the adapter holds the same list object.
            if (mArrayAdapter == null) {
                mArrayAdapter = new FileListAdapter(DevToolsFileBrowserActivity.this, R.layout.common_myctrip_file_browser_item_layout, mFileList);
                mListView.setAdapter(mArrayAdapter);
            }else{
                mArrayAdapter.notifyDataSetChanged();
            }
            // Only `browserToParent` sends a `Tuple`, to restore where the parent list was
            // scrolled. Every other refresh starts from the first row.
            if (msg.obj != null) {
                Tuple mTuple = (Tuple) msg.obj;
                mListView.setSelectionFromTop(mTuple.getX(), mTuple.getY());
            } else {
                mListView.setSelection(0);
            }


            mCurrentPathTextView.setText(currentDir);

            // Returning false lets the Handler's own `handleMessage` run too, which on a plain
            // Handler does nothing.
            return false;
        }
    });

    /**
     * Moves up one level and reloads the list on the calling thread. It then sends the popped
     * `Tuple`, so the parent reappears at the spot the user left it. Each folder opened by a list
     * click pushed one `Tuple`, and each step up pops one.
     */
    private void browserToParent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14954, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops at the root. For example, with `ROOT_DIR` `/data/data/com.example` and
        // `currentDir` equal to it, nothing happens.
        if (ROOT_DIR.equals(currentDir))
            return;

        File mCurFile = new File(currentDir);
        // Moves only while the current path is still a directory on disk; otherwise the list stays
        // as it is.
        if (mCurFile.isDirectory()) {
            currentDir = mCurFile.getParent();
            showFileList(currentDir, mFileList);

            // `Message.obtain` takes a message from the system pool instead of allocating a new
            // one.
            Message msg = Message.obtain();
            msg.obj = positons.pop();
            mHandler.sendMessage(msg);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14953, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        try {

            super.onCreate(savedInstanceState);
            String Package = getApplicationContext().getPackageName();
            // For a package named "com.example" the root becomes "/data/data/com.example".
            ROOT_DIR = "/data/data/" + Package;
            currentDir = ROOT_DIR;
            setContentView(ctrip.android.devtools.R.layout.common_myctrip_file_browser_layout);


            mUpButton = (Button) findViewById(R.id.btn_up);
            mUpButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14971, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    browserToParent();
                }
            });
            mCurrentPathTextView = (TextView) findViewById(R.id.current_path);
            mCurrentPathTextView.setText(currentDir);

            mListView = (ListView) findViewById(R.id.file_path_list);
            // After this, a long press on a row calls `onCreateContextMenu` and then
            // `onContextItemSelected` with that row's position.
            registerForContextMenu(mListView);


            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 14972, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The clicked `File` comes from the row view's tag, not from the position, and
                    // a row without a tag is ignored.
                    final File clicked = (File) view.getTag();
                    if (clicked != null) {
                        if (clicked.isDirectory()) {
                            // The path label is set now, but it is redrawn only by the handler
                            // message sent once the listing arrives.
                            currentDir = clicked.getAbsolutePath();

                            // Saves the first visible row and its pixel offset. A list showing row
                            // 12, scrolled 30 px past its top, saves Tuple(12, -30); an empty list
                            // saves offset 0.
                            View cView = mListView.getChildAt(0);
                            Tuple mTuple = new Tuple(mListView.getFirstVisiblePosition(), cView == null ? 0 : cView.getTop());
                            positons.push(mTuple);

                            // The directory is read off the main thread into a fresh list, so
                            // `mFileList` is never touched there. The result is posted back to
                            // `mHandler`, which swaps the contents in and sends an empty message,
                            // scrolling to the top.
                            TaskController.get().executeRunnableOnThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14973, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    final List<File> files = new ArrayList<>();
                                    fillFileList(clicked.getAbsolutePath(), files);
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            mFileList.clear();
                                            mFileList.addAll(files);
                                            mHandler.sendEmptyMessage(0);
                                        }
                                    });
                                }
                            });
                        } else {
                            // Any non-directory is read whole through `FileUtil.readFile` and
                            // shown as text in a cancelable dialog whose OK button dismisses it.
                            String content = FileUtil.readFile(clicked.getAbsolutePath());
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(DevToolsFileBrowserActivity.this);
                            View view1 = View.inflate(DevToolsFileBrowserActivity.this, ctrip.android.devtools.R.layout.debug_file_browser_showtext, null);
                            mBuilder.setView(view1);
                            mBuilder.setCancelable(true);
                            final AlertDialog dialog = mBuilder.create();
                            Button btnOk = (Button) view1.findViewById(ctrip.android.devtools.R.id.ok_bt);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14974, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    dialog.dismiss();
                                }
                            });

                            TextView textView = (TextView) view1.findViewById(ctrip.android.devtools.R.id.text_show_tv);
                            textView.setText(content);
                            dialog.show();

                        }
                    }
                }

            });

            // The first listing is read on the main thread; the message that follows builds the
            // adapter.
            showFileList(ROOT_DIR, mFileList);
            mHandler.sendEmptyMessage(0);

        } catch (Exception e) {
            LogUtil.e("", "", e);
        }
    }


    /**
     * Appends the entries of `path` to `mElements` without clearing it first, sorted with folders
     * first, then by name. A missing path, a non-directory or an unreadable listing leaves the
     * list unchanged.
     */
    private void fillFileList(String path, List<File> mElements) {
        if (PatchProxy.proxy(new Object[]{path, mElements}, this, changeQuickRedirect, false, 14960, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        if (file.listFiles() == null)
            return;
        List<File> files = Arrays.asList(file.listFiles());
        // The raw Comparator's Object overload is the one `Collections.sort` calls. It casts both
        // items and forwards them to the `File` overload below.
        Collections.sort(files, new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compare(Object o1, Object o2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 14978, new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return compare((File) o1, (File) o2);
            }

            // directories first, then by name
            public int compare(File file1, File file2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{file1, file2}, this, changeQuickRedirect, false, 14977, new Class[]{File.class, File.class}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // A folder beats a file: folder "z" against file "a" gives -1. Two of the same
                // kind compare names case-sensitively, so "B" sorts before "a".
                if (file1.isDirectory() && file2.isFile())
                    return -1;
                else if (file1.isFile() && file2.isDirectory())
                    return 1;
                else
                    return file1.getName().compareTo(file2.getName());
            }

        });
        mElements.addAll(files);
    }


    /**
     * `x` is the adapter position of the first visible row and `y` that row's top offset in
     * pixels, the two arguments of `setSelectionFromTop`.
     */
    public class Tuple {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int x, y;

        public Tuple(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 14955, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Below the root, Back goes up one level and returns false without calling super. At the
        // root, and for every other key, the default Activity handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!ROOT_DIR.equals(currentDir)) {
                browserToParent();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onContextItemSelected(MenuItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 14958, new Class[]{MenuItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The pressed row's position comes from the menu info, and the `File` is looked up in the
        // list adapter at that position.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final File mCurFile = (File) mListView.getAdapter().getItem(info.position);
        switch (item.getItemId()) {
            // Files and folders get differently worded confirmations. Confirming deletes
            // recursively through `deleteFile`, then relists the parent folder and scrolls to the
            // top.
            case MENU_ITEM_DEL:
                if (mCurFile.isFile()) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                    mBuilder.setTitle("Confirm delete this file?");

                    mBuilder.setPositiveButton("Confirm",
                            new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onClick(DialogInterface dialog, int which) {
                                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 14975, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    deleteFile(mCurFile);
                                    Toast.makeText(DevToolsFileBrowserActivity.this, "delete file success!", Toast.LENGTH_SHORT).show();
                                    showFileList(mCurFile.getParent(), mFileList);
                                    mHandler.sendEmptyMessage(0);
                                }
                            }).setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            });
                    mBuilder.show();
                } else if (mCurFile.isDirectory()) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                    mBuilder.setTitle("Confirm delete the entire folder?");

                    mBuilder.setPositiveButton("Confirm",
                            new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onClick(DialogInterface dialog, int which) {
                                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 14976, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    deleteFile(mCurFile);
                                    Toast.makeText(DevToolsFileBrowserActivity.this, "delete folder success!", Toast.LENGTH_SHORT).show();
                                    showFileList(mCurFile.getParent(), mFileList);
                                    mHandler.sendEmptyMessage(0);
                                }
                            }).setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            });
                    mBuilder.show();
                }

                break;

            // Copies the file into `TMP_DIR` under the same name and offers it as an
            // `application/octet-stream` attachment through a chooser. If no activity can start, a
            // toast is shown instead.
            case MENU_ITEM_SHARE:
                if (mCurFile != null && mCurFile.exists() && mCurFile.isFile()) {

                    File temp = new File(TMP_DIR + File.separator + mCurFile.getName());
                    copy(mCurFile, temp);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, mCurFile.getName());
                    intent.putExtra(Intent.EXTRA_TEXT, "");

                    Uri uri = FileUtil.getFileUri(temp);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("application/octet-stream");

                    try {
                        startActivity(Intent.createChooser(intent, "Please choose email client"));
                    } catch (Exception ex) {
                        Toast.makeText(DevToolsFileBrowserActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Opens a staged copy with another app. The read-URI permission flag lets that app
            // read the file behind the URI from `FileUtil.getFileUri`.
            case MENU_ITEM_SYSTEM:
                if (mCurFile != null && mCurFile.exists() && mCurFile.isFile()) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    File temp = new File(TMP_DIR + File.separator + mCurFile.getName());
                    copy(mCurFile, temp);
                    Uri uri = FileUtil.getFileUri(temp);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    final String name = mCurFile.getName();
                    if (name != null) {
                        final String lower = name.toLowerCase();
                        if (lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
                            intent.setDataAndType(uri, "image/*");
                        } else if (lower.endsWith(".html")) {
                            intent.setDataAndType(uri, "text/html");
                        } else if (lower.endsWith(".pdf")) {
                            intent.setDataAndType(uri, "application/pdf");
                        } else {
                            intent.setDataAndType(uri, "text/plain");
                        }

                    }
                    try {
                        startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(DevToolsFileBrowserActivity.this, "No application can open this file.", Toast.LENGTH_SHORT).show();
                    }

                }
                break;

            case MENU_ITEM_COPY:
                // The destination is `FileUtil.FOLDER` plus the item's own name, for files and
                // folders alike.
                String path = FileUtil.FOLDER + File.separator + mCurFile.getName();
                if (mCurFile != null && mCurFile.exists() && mCurFile.isFile()) {
                    File temp = new File(path);
                    // A file already at the destination is removed before the copy.
                    if (temp.exists()) {
                        temp.delete();
                    }

                    copy(mCurFile, temp);
                    Toast.makeText(DevToolsFileBrowserActivity.this, "file has copy to : " + path, Toast.LENGTH_LONG).show();
                } else if (mCurFile.isDirectory()) {
                    // A folder is copied recursively into the destination path by `copyDir`.
                    copyDir(mCurFile, new File(path));
                    Toast.makeText(DevToolsFileBrowserActivity.this, "folder has copy to : " + path, Toast.LENGTH_LONG).show();
                }

                break;

            case MENU_ITEM_ZIP:
                try {
                    String zipFielName = "";
                    if (mCurFile.isDirectory()) {
                        zipFielName = mCurFile.getName() + ZIP_EXT;
                    } else {
                        // The archive name ends the file name at its first dot. For example
                        // "app.log.txt" gives "app.zip", and "README" gives "README.zip". A name
                        // that would give the file itself, such as "a.zip", gets "a.zip.zip".
                        String fileName = mCurFile.getName();
                        int dotIndex = fileName.indexOf(".");
                        zipFielName = (dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName) + ZIP_EXT;
                        if (zipFielName.equals(fileName)) {
                            zipFielName = fileName + ZIP_EXT;
                        }
                    }
                    LogUtil.d(LOG_TAG, zipFielName);
                    // The archive goes beside the source in the same parent folder. Its entry
                    // names start with the source's own name, because `zipFolder` zips relative to
                    // that parent.
                    zipFolder(mCurFile.getAbsolutePath(), mCurFile.getParent() + File.separator + zipFielName);

                    Toast.makeText(DevToolsFileBrowserActivity.this, "zip success!", Toast.LENGTH_SHORT).show();
                    // The parent is relisted so the new archive appears, and the list returns to
                    // the top.
                    showFileList(mCurFile.getParent(), mFileList);
                    mHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    LogUtil.e(LOG_TAG, "onContextItemSelected", e);
                    Toast.makeText(DevToolsFileBrowserActivity.this, "zip failed!", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
        return true;
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Every row gets the same five items, ordered 0 to 4. Actions that need a regular file
        // check that when chosen.
        if (PatchProxy.proxy(new Object[]{menu, v, menuInfo}, this, changeQuickRedirect, false, 14957, new Class[]{ContextMenu.class, View.class, ContextMenu.ContextMenuInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        menu.add(0, MENU_ITEM_SHARE, 0, R.string.filebrowser_menu_mail);
        menu.add(0, MENU_ITEM_SYSTEM, 1, "系统打开");
        menu.add(0, MENU_ITEM_COPY, 2, R.string.filebrowser_menu_copy);
        menu.add(0, MENU_ITEM_ZIP, 3, R.string.filebrowser_menu_zip);
        menu.add(0, MENU_ITEM_DEL, 4, R.string.filebrowser_menu_del);
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14956, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes the staging copies made by share and open when the activity goes away.
        deleteFile(new File(TMP_DIR));
        super.onDestroy();
    }

    /**
     * Clears `mElements`, then refills it from `path` on the caller's thread. Callers must send a
     * handler message afterward so the list redraws.
     */
    private void showFileList(String path, List<File> mElements) {
        if (PatchProxy.proxy(new Object[]{path, mElements}, this, changeQuickRedirect, false, 14959, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mElements != null) {
            mElements.clear();
        }
        fillFileList(path, mElements);
    }

    /**
     * Copies one file with a single `FileChannel.transferTo` over the source's full size. Errors
     * are logged, not thrown, and all four streams and channels are closed in the finally block.
     */
    private void copy(File sourceFile, File targetFile) {
        if (PatchProxy.proxy(new Object[]{sourceFile, targetFile}, this, changeQuickRedirect, false, 14961, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            // `mkdir` creates only the last missing level of the target's parent.
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdir();
            }
            // An existing target is deleted first, so the copy replaces it.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            inputStream = new FileInputStream(sourceFile);
            outputStream = new FileOutputStream(targetFile);
            inputChannel = inputStream.getChannel();
            outputChannel = outputStream.getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "", e);
        } finally {
            close(inputStream);
            close(outputStream);
            close(inputChannel);
            close(outputChannel);
        }

    }

    /**
     * Recreates `sourceFile` under `targetFile`: each file goes through `copy` and each subfolder
     * recurses. An unreadable source listing leaves an empty target folder.
     */
    private void copyDir(File sourceFile, File targetFile) {
        if (PatchProxy.proxy(new Object[]{sourceFile, targetFile}, this, changeQuickRedirect, false, 14962, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        targetFile.mkdirs();
        File[] files = sourceFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    copy(files[i], new File(targetFile.getAbsolutePath() + File.separator + files[i].getName()));
                }
                if (files[i].isDirectory()) {
                    copyDir(files[i], new File(targetFile.getAbsolutePath() + File.separator + files[i].getName()));
                }
            }
        }

    }


    /**
     * Deletes depth-first: a null or missing path returns at once, a file is deleted, and a folder
     * has its children deleted before itself. The result of each delete call is ignored.
     */
    private void deleteFile(File filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 14963, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }

        if (filePath == null || !filePath.exists()) {
            return;
        }
        if (filePath.isFile()) {
            filePath.delete();

            return;
        }

        if (filePath.isDirectory()) {
            File[] files = filePath.listFiles();
            if (files == null || files.length == 0) {
                filePath.delete();

                return;
            } else {
                for (File subFiles : files) {
                    deleteFile(subFiles);
                }
                filePath.delete();
            }
        }
    }

    /**
     * Writes the file or folder at `srcFolder` into a new zip at `destZipFile`. Passing the parent
     * path with a trailing separator, plus the name, makes entries relative to the parent. For
     * example, "/x/logs" yields entries like "logs/a.txt". Exceptions reach the caller after the
     * stream is closed.
     */
    public void zipFolder(String srcFolder, String destZipFile) throws Exception {
        if (PatchProxy.proxy(new Object[]{srcFolder, destZipFile}, this, changeQuickRedirect, false, 14964, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(destZipFile));
        try {
            File folder = new File(srcFolder);
            zipFiles(folder.getParent() + File.separator, folder.getName(), zip);
            zip.finish();
        } finally {
            close(zip);
        }
    }

    /**
     * `folderPath + filePath` is the path on disk, while `filePath` alone becomes the entry name.
     * Files are written as entries, and folders recurse into each child by name.
     */
    private void zipFiles(String folderPath, String filePath, ZipOutputStream zipOutputSteam) throws Exception {
        if (PatchProxy.proxy(new Object[]{folderPath, filePath, zipOutputSteam}, this, changeQuickRedirect, false, 14965, new Class[]{String.class, String.class, ZipOutputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        if (zipOutputSteam == null)
            return;
        File file = new File(folderPath + filePath);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(filePath);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputSteam.putNextEntry(zipEntry);
                int len;
                // Each file's bytes are copied in chunks of up to 100000 bytes until `read`
                // returns -1.
                byte[] buffer = new byte[100000];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
            } finally {
                close(inputStream);
            }
            // The entry is closed only after the input stream is closed in the finally block.
            zipOutputSteam.closeEntry();
        } else {
            String fileList[] = file.list();
            // Only an empty folder gets its own entry, named with a trailing separator so the
            // archive keeps it. A non-empty folder is implied by its children's entry names.
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                zipFiles(folderPath, filePath + File.separator + fileList[i], zipOutputSteam);
            }
        }
    }


    /**
     * Closes any `Closeable` and accepts null; a failure to close is logged and printed, never
     * thrown.
     */
    private void close(Closeable stream) {
        if (PatchProxy.proxy(new Object[]{stream}, this, changeQuickRedirect, false, 14966, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "close exception...", e);
            e.printStackTrace();
        }
    }
}
