/*
 * Captures uncaught Java exceptions into text files in a crash_report folder under the app's files
 * directory and, on a later start in the main process, uploads up to five of them as malfunction
 * events. init must run first: it records the context and the previous default handler, installs
 * this object as the default handler, and schedules the upload ten seconds later on a Timer
 * thread. uncaughtException saves the report through handleException and saveCrashInfo2File, then
 * passes the throwable on to the previous handler or kills the process. saveCrashInfo2File writes
 * uuid, clock, epoch millis, thread name and then the stack trace, the exact line order
 * doSendCrashReport reads back.
 */
package com.ctrip.ubt.mobile.service;

import android.content.Context;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.MalfunctionType;
import com.ctrip.ubt.mobile.util.ClockUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "UBTMobileAgent-" + CrashHandler.class.getSimpleName();
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
	/**
	 * Handler that was installed before init; called after the report is saved so earlier crash
	 * handling still runs.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Set only by init and used by saveCrashInfo2File; before init the null context makes the save
	 * hit its catch block and return null.
	 */
	private Context mContext;

	/**
	 * Upload limit per pass; files beyond it stay on disk for a later start.
	 */
	private final int MAX_FILES_ONCE = 5;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9092, new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// Uploading is limited to the main process; other processes only install the handler.
		if(UBTMobileAgent.getInstance().isRunInMainProcess()) {
			sendCrashReport();
		}
	}

    private void sendCrashReport(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9096, new Class[0], Void.TYPE).isSupported) {
			return;
		}

        // One-shot Timer that runs the upload after 10,000 ms on its own background thread, off
        // the caller's thread.
        new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,9099,new Class[0], Void.TYPE).isSupported){
					return;
				}

				doSendCrashReport();
			}
		}, 10 * 1000);
    }

    private void doSendCrashReport() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9097, new Class[0], Void.TYPE).isSupported) {
			return;
		}

        try {
            String malKey = "";
            String crashDir = null;
            // Uses DispatcherContext's context rather than mContext; the folder path must match
            // the one saveCrashInfo2File writes to.
            Context context = DispatcherContext.getInstance().getContext();
            String crashPath = context.getFilesDir().getPath();
            crashDir = crashPath + File.separator + "crash_report";
            File dir = new File(crashDir);
            // A missing folder is created and the pass ends, as no reports can exist yet.
            if (!dir.exists()) {
                dir.mkdir();
                return;
            }

            // A plain file holding the folder's name is replaced by a folder; nothing to send this
            // pass.
            if (!dir.isDirectory()) {
                dir.delete();
                dir.mkdir();
                return;
            }

            File[] files = dir.listFiles();

            // listFiles gives no defined order, so which five are sent is unspecified; entries
            // that are not files still use up a slot because i advances past them.
            for (int i = 0; i < files.length && i < MAX_FILES_ONCE; i++) {
                if (!files[i].isFile()) {
                    continue;
                }

                LogCatUtil.d(LOG_TAG, files[i].getAbsolutePath() + File.separator + files[i].getName());
                Map<String, Object> extData = new HashMap<String, Object>();
                // RandomAccessFile.readLine turns each byte into one char without decoding UTF-8.
                RandomAccessFile raf = new RandomAccessFile(files[i], "r");

                final int Max_Report_Length = 6000;

                // The first five lines follow the header order from saveCrashInfo2File; a missing
                // line leaves its key out of extData.
                String uuid = raf.readLine();
				if(null != uuid)
				{
					extData.put("uuid", uuid);
				}

				String dateTime = raf.readLine();
				if(null != dateTime)
				{
					extData.put("date", dateTime);
				}

				String clock = raf.readLine();
				if(null != clock)
				{
					extData.put("time", clock);
				}

                String threadName = raf.readLine();
				if(null != threadName)
				{
					extData.put("threadName", threadName);
				}

                // The fifth line is the first line of the stack trace, the exception's toString,
                // which also becomes the malfunction key.
                String reason = raf.readLine();
				if(null != reason)
				{
					extData.put("reason", reason);
					malKey = reason;
				}

				//crashType 4- Java crash
				extData.put("crashType", "4");

				StringBuffer  stringBuffer = new StringBuffer();
				stringBuffer.setLength(0);
				String crashContent = "";
				String line = null;
				// Everything after the header, including cause traces, is joined with newlines
				// before being cut to 6000 characters.
				while((line = raf.readLine()) != null)
				{
					stringBuffer.append(line + "\n");
				}
				crashContent = stringBuffer.toString();
				//截取前Max_Report_Length个字符
				if(crashContent.length() > Max_Report_Length)
				{
					crashContent = crashContent.substring(0, Max_Report_Length);
				}
				raf.close();


				UBTMobileAgent.getInstance().sendMalfunction(MalfunctionType.Crash.ordinal(),
						"appcrash-category",
						malKey,
						crashContent,
						"appcrash-target",
						1,
						extData);

				// Deleted only after sendMalfunction returns without throwing; an exception ends
				// the whole loop and leaves this and the remaining files for a later start.
				files[i].delete();
			}
		} catch(Exception e) {
			LogCatUtil.e(LOG_TAG, "doSendCrashReport exception. Exception:" + e.getMessage());
        }catch(Throwable t)
		{
			// Catching Throwable also covers errors such as OutOfMemoryError while buffering a
			// large report, so the Timer thread does not die with it.
			LogCatUtil.e(LOG_TAG, "catche oom error, doSendCrashReport Throwable.");
		}
    }

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {if(PatchProxy.proxy(new Object[]{thread,ex},this,changeQuickRedirect,false,9093, new Class[]{Thread.class,Throwable.class}, Void.TYPE).isSupported){return;}

		// Exceptions from saving are ignored so the crash always continues to the previous handler
		// or to the process kill.
		try
		{
			handleException(thread, ex);
		}catch(Exception e)
		{

		}
		// With no previous handler the process kills itself and exits with status 1, so the app
		// does not keep running after the crash.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
    }

	public boolean handleException(Thread thread, Throwable ex) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{thread,ex},this,changeQuickRedirect,false,9094, new Class[]{Thread.class,Throwable.class}, Boolean.TYPE);
		if(result.isSupported){
			return (Boolean) result.result;
		}

        // Null throwable returns false and writes nothing; otherwise true is returned even if the
        // file write failed, since the file name result is not checked.
        if (ex == null) {
            return false;
        }
		saveCrashInfo2File(thread, ex);
        return true;
    }


    private  String saveCrashInfo2File(Thread thread, Throwable ex) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{thread,ex},this,changeQuickRedirect,false,9095, new Class[]{Thread.class,Throwable.class}, String.class);
		if(result.isSupported){return (String) result.result;}

		String fileName = null;
        StringBuffer sb = new StringBuffer();

		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		String uuid = DispatcherContext.getInstance().getConfigString(
				"UBT_UUID", "unknown");
		writer.println(uuid);	//line 1
		writer.println(ClockUtil.getCurrentClock());	//line 2
		writer.println(System.currentTimeMillis());	//line 3
		writer.println(thread.getName());	//line 4

		// printStackTrace already prints the Caused by chain, so the loop below writes each cause
		// a second time as its own trace.
		ex.printStackTrace(writer);
		Throwable cause = ex.getCause();
		while(cause != null)
		{
			cause.printStackTrace(writer);
			cause = cause.getCause();
		}
		writer.close();
		sb.append(stringWriter.toString());

		// Appending the current millis keeps names distinct for crashes within the same second.
		String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
		fileName = "crash-" + time + "-" + System.currentTimeMillis() + ".log";
		FileOutputStream fos = null;
		try {

			String crashDir = null;
			// Any failure in this block is caught, logs the message and makes the method return
			// null.
			String crashPath = mContext.getFilesDir().getPath();
			crashDir = crashPath + File.separator + "crash_report";
			File dir = new File(crashDir);
			if (!dir.exists()) {
				dir.mkdir();
			}

			fos = new FileOutputStream(dir.getPath() + File.separator + fileName);
			// getBytes uses the platform default charset.
			fos.write(sb.toString().getBytes());
			fos.close();
			LogCatUtil.e(LOG_TAG, "App crashed, crash report saved to " +
					dir.getAbsolutePath() + File.separator + fileName);
			}catch(Exception e)
			{
				fileName = null;
				LogCatUtil.e(LOG_TAG, "saveCrashInfo2File exception. Exception:" + e.getMessage());
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception closeException) {
					}
				}
			}

		return fileName;
    }
}
