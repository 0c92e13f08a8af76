/*
 * Runs the host's real ping command through PingUtil, so the machine running the test needs ping.
 * It checks the copied output and the returned status for a reachable host and for one that cannot
 * be resolved.
 */
package ctrip.android.map.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PingUtil runs the system ping; only this machine is pinged. */
@RunWith(RobolectricTestRunner.class)
public class PingUtilTest {

    @Test
    public void pingCopiesTheOutputAndReportsTheExitStatus() {
        StringBuffer out = new StringBuffer();
        assertTrue(PingUtil.ping("127.0.0.1", 1, out));
        assertTrue(out.toString(), out.toString().contains("1 received"));
        assertTrue(out.toString().contains("exec cmd success:ping -c 1 127.0.0.1"));

        StringBuffer failed = new StringBuffer();
        // The .invalid top-level name is reserved and never resolves, so ping fails.
        assertFalse(PingUtil.ping("no-such-host.invalid", 1, failed));
        assertTrue(failed.toString().contains("exec cmd fail."));
    }
}
