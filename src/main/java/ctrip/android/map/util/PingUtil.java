/*
 * Runs the system ping command against a host a given number of times and reports whether the
 * process exited with status zero. Each output line is logged and also copied into an optional
 * caller-supplied buffer. The private append helper adds a trailing newline to each line and
 * ignores a null buffer, so callers that only want the boolean can pass null. The process and its
 * reader are released in the finally block on every path.
 */
package ctrip.android.map.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing when sb is null or when the PatchProxy check reports support; otherwise each
     * message becomes its own line in the buffer.
     */
    private static void append(StringBuffer sb, String str) {
        if (PatchProxy.proxy(new Object[]{sb, str}, null, changeQuickRedirect, true, 23578, new Class[]{StringBuffer.class, String.class}, Void.TYPE).isSupported || sb == null) {
            return;
        }
        sb.append(str + "\n");
    }

    /**
     * str is the target host and i goes to the -c option. For example, ping("h", 3, buf) runs
     * "ping -c 3 h", so ping sends three packets before the process exits.
     */
    public static boolean ping(String str, int i, StringBuffer stringBuffer) {
        // When the PatchProxy check is supported, its boxed result is returned and none of the
        // code below runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(i), stringBuffer}, null, changeQuickRedirect, true, 23577, new Class[]{String.class, Integer.TYPE, StringBuffer.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean success = false;
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("ping -c ");
            sb.append(i);
            sb.append(" ");
            sb.append(str);
            String command = sb.toString();
            // Runtime.exec(String) splits the command on whitespace, so spaces inside str become
            // extra arguments to ping.
            process = Runtime.getRuntime().exec(command);
            if (process == null) {
                LogUtil.e("ping fail:process is null.");
                append(stringBuffer, "ping fail:process is null.");
                return false;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Standard output is read to the end before waitFor so the child cannot stall on a
            // full output pipe; readLine returns null once the stream closes.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                LogUtil.d(readLine);
                append(stringBuffer, readLine);
            }
            // Only exit status zero sets success; any other status, such as no replies received,
            // leaves it false.
            if (process.waitFor() == 0) {
                LogUtil.d("exec cmd success:" + command);
                append(stringBuffer, "exec cmd success:" + command);
                success = true;
            } else {
                LogUtil.e("exec cmd fail.");
                append(stringBuffer, "exec cmd fail.");
            }
            LogUtil.d("exec finished.");
            append(stringBuffer, "exec finished.");
        } catch (IOException e) {
            // the ping result collected so far is returned
        } catch (InterruptedException e) {
            // the ping result collected so far is returned
        } finally {
            // This block also runs after the early return above; destroy ends the process if the
            // read or the wait was cut short.
            LogUtil.d("ping exit.");
            if (process != null) {
                process.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The result is false if exec threw, the wait was interrupted, or ping exited with a
        // non-zero status.
        return success;
    }
}
