/*
 * Keeps crash logs in the app's files/crash folder. init installs an uncaught-exception handler
 * that writes each crash there and then passes it on to the handler it replaced. report counts the
 * stored logs; if there are any, it sends them with the package name as the note when the grant
 * flag is set in preferences, and otherwise opens the grant screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.crashcaught.CrashReportGrantAct;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Keeps crash logs: the installed handler writes each uncaught exception into the crash folder,
 * and {@link #report} hands the stored logs to the report sender once the user has granted it, else asks the user.
 */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public static File crashDir(Context context) {
        return new File(context.getFilesDir(), "crash");
    }

    public static void init() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Returns when this handler is already the default, so calling init again does not wrap it
        // in a second one that would write each crash twice.
        if (previous instanceof Handler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Handler(previous));
        L.i("CrashReporter", "crash handler installed");
    }

    public void report(Context context) {
        File[] logs = crashDir(context).listFiles();
        L.i("CrashReporter", "stored crash logs: " + (logs == null ? 0 : logs.length));
        if (logs != null && logs.length > 0) {
            if (PreferencesGlobalUtil.getBoolean(CrashLogGranter.KEY_GRANTED)) {
                new CrashReportSender().send(context.getPackageName());
            } else {
                // NEW_TASK is added so the grant screen can start from a context that is not an
                // Activity.
                context.startActivity(new Intent(context, CrashReportGrantAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    static class Handler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        Handler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            File dir = crashDir(AppContextProvider.getContext());
            dir.mkdirs();
            // Each log is named by the crash time in milliseconds and holds the thread name and
            // the stack trace. The folder is created first in case this is the first crash.
            try (PrintStream out = new PrintStream(new FileOutputStream(new File(dir, System.currentTimeMillis() + ".log")))) {
                out.println("thread: " + thread.getName());
                error.printStackTrace(out);
            } catch (IOException e) {
                L.e("CrashReporter", "crash log not written: " + e);
            }
            // Passing the crash on afterwards keeps whatever the replaced handler does with it.
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        }
    }
}
