/*
 * Drives the developer tools screen under Robolectric. It stores an int through the KV fields and
 * reads it back. It opens the file browser from its button and checks the starting path. Then it
 * opens the file server page, takes the port from the URL it shows and fetches a file over a raw
 * socket.
 */
package ctrip.android.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import ctrip.android.devtools.activity.DevToolsActivity;
import ctrip.android.devtools.activity.DevToolsFileBrowserActivity;
import ctrip.android.devtools.webdav.activity.WebDAVServerActivity;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;

/** The developer tools screen: KV storage set and get, the file browser and the file server it opens. */
@RunWith(RobolectricTestRunner.class)
public class DevToolsTest {

    @Test
    public void kvStorageAndTheScreensItOpens() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        DevToolsActivity tools = Robolectric.buildActivity(DevToolsActivity.class).setup().get();
        ((EditText) tools.findViewById(R.id.devtools_kv_domain)).setText("dev");
        ((EditText) tools.findViewById(R.id.devtools_kv_key)).setText("count");
        EditText value = tools.findViewById(R.id.devtools_kv_value);
        value.setText("42");
        ((Spinner) tools.findViewById(R.id.devtools_kv_value_type)).setSelection(2);
        // With the type spinner at position 2, the stored value reads back as an int: getInt on
        // domain "dev", key "count" returns 42 rather than the default 0.
        tools.findViewById(R.id.devtools_kv_set).performClick();
        assertEquals(42, CTKVStorage.getInstance().getInt("dev", "count", 0));
        // Clearing the field first means any "42" seen after get must come from storage, not from
        // the earlier input.
        value.setText("");
        tools.findViewById(R.id.devtools_kv_get).performClick();
        assertEquals("42", value.getText().toString());

        tools.findViewById(R.id.devtools_filebrowser_bt).performClick();
        Intent browser = shadowOf(tools).getNextStartedActivity();
        assertEquals(DevToolsFileBrowserActivity.class.getName(), browser.getComponent().getClassName());
        DevToolsFileBrowserActivity files = Robolectric.buildActivity(DevToolsFileBrowserActivity.class, browser).setup().get();
        // Runs what the browser posted to the main looper before the path label is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The browser starts at the app's data folder, /data/data/ followed by the package name.
        assertEquals("/data/data/" + files.getPackageName(), ((TextView) files.findViewById(R.id.current_path)).getText().toString());

        tools.findViewById(R.id.devtools_webdav_bt).performClick();
        Intent webdav = shadowOf(tools).getNextStartedActivity();
        WebDAVServerActivity server = Robolectric.buildActivity(WebDAVServerActivity.class, webdav).setup().get();
        // The file goes in the server page's files folder, which the request below reaches as
        // /files/note.txt.
        File note = new File(server.getFilesDir(), "note.txt");
        try (FileWriter w = new FileWriter(note)) {
            w.write("hello");
        }
        String url = String.valueOf(((TextView) ((android.view.ViewGroup) server.findViewById(android.R.id.content)).getChildAt(0)).getText());
        int port = Integer.parseInt(url.substring(url.lastIndexOf(':') + 1, url.length() - 1));
        try (Socket s = new Socket("127.0.0.1", port)) {
            // An HTTP/1.0 request without keep-alive lets the server close the connection after
            // its reply, so the read loop below reaches end of stream.
            s.getOutputStream().write("GET /files/note.txt HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            assertTrue(in.readLine().contains("200"));
            String line;
            String last = null;
            // The header lines are passed over, and the last line kept is the body: the file's
            // text, written with no newline.
            while ((line = in.readLine()) != null) {
                last = line;
            }
            assertEquals("hello", last);
        }
    }
}
