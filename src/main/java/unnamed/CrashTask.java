package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

/**
 * A start-up pipeline whose failure is logged and does not stop the pipelines after it.
 */
public abstract class CrashTask extends AbstractPipeLineRunnable {
    @Override
    public void execute() {
        try {
            // run() is the subclass's work. Catching Throwable keeps Errors from stopping the
            // pipeline too.
            run();
        } catch (Throwable t) {
            // Only the throwable's text is logged, with no stack trace.
            L.e("CrashTask", getClass().getSimpleName() + " failed: " + t);
        }
    }
}
