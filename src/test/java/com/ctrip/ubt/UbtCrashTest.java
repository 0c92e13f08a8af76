/*
 * Throws an uncaught exception on its own thread and checks the crash handler's whole path. The
 * handler passes the throwable on to the handler installed before it and saves a file under
 * crash_report. It then uploads the crash as a malfunction carrying the thread name and a session
 * id, and deletes the file once sent.
 */
package com.ctrip.ubt;

import static com.ctrip.ubt.UbtTestCollector.await;
import static com.ctrip.ubt.UbtTestCollector.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ctrip.ubt.mobile.service.CrashHandler;
import com.ctrip.ubt.protobuf.Payload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UbtCrashTest {

    @Test
    public void anUncaughtCrashIsSavedAndReportedAsAMalfunction() throws Exception {
        UbtTestCollector.start();
        // The handler the crash is passed on to (the system's, which would end the process).
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        // Installed before init so the crash handler chains to this collector instead of to the
        // system handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        // As at each start: the handler is installed and reports saved crashes 10 s later.
        CrashHandler.getInstance().init(UbtTestCollector.context());

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("ubt test crash");
        }, "ubt-crash-thread");
        crashing.start();
        // The uncaught handler runs on the crashing thread before that thread ends, so after join
        // its work is already done.
        crashing.join();
        assertEquals("the crash goes on to the previous handler", 1, passedOn.size());
        File dir = new File(UbtTestCollector.context().getFilesDir(), "crash_report");
        assertTrue("crash file saved", dir.listFiles() != null && dir.listFiles().length > 0);

        // Waits up to 20 s, covering the 10 s delay before saved crashes are reported.
        Payload p = await(x -> x.malfunction != null && "appcrash-category".equals(x.malfunction.category)
                && x.malfunction.message.contains("ubt test crash"), 20000);
        assertNotNull("crash report uploaded", p);
        assertEquals(1, p.malfunction.type.intValue());
        assertTrue(p.malfunction.backtrace.contains("UbtCrashTest"));
        assertEquals("ubt-crash-thread", map(p.malfunction.extra_data).get("threadName"));
        assertTrue(p.malfunction.sid > 0);
        assertEquals("crash file removed once sent", 0, dir.listFiles().length);
    }
}
