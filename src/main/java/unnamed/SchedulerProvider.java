/*
 * Returns a new Executor that hands each command straight to RxJava's shared io scheduler.
 */
package unnamed;

import java.util.concurrent.Executor;

import io.reactivex.schedulers.Schedulers;

/**
 * The app's background schedulers.
 */
public class SchedulerProvider {
    public static Executor getIoScheduler() {
        return command -> Schedulers.io().scheduleDirect(command);
    }
}
