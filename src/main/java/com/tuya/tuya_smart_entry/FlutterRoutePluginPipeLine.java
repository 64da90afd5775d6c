/*
 * Runs as a startup pipeline step that, when the launcher agent allows initialization, sets up
 * routing for the application. run checks isInitAllowed on the agent singleton and only then calls
 * initRoutePlugin. initRoutePlugin submits runDeferredInit to the IO scheduler and then registers
 * plugins with the same application on the calling thread, while runDeferredInit loads the route
 * list.
 */
package com.tuya.tuya_smart_entry;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.api.start.LauncherApplicationAgent;

import unnamed.SchedulerProvider;
import unnamed.PluginRegistry;
import unnamed.AndroidRouteLoader;
import unnamed.Tracer;

public class FlutterRoutePluginPipeLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        // The Tracer calls below run either way; when init is not allowed, nothing is registered
        // and no route load is scheduled.
        if (LauncherApplicationAgent.getInstance().isInitAllowed()) initRoutePlugin();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
    }

    private void initRoutePlugin() {
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        // Route list loading is handed to the scheduler instead of running inline
        SchedulerProvider.getIoScheduler().execute(() -> runDeferredInit());
        // Runs straight after the task is submitted, without waiting for it, so registration can
        // happen before the route list has loaded.
        PluginRegistry.register(LauncherApplicationAgent.getInstance().getApplication());
    }

    /**
     * Static, so the lambda does not capture this; it reads the application from the agent when
     * the scheduler runs it, not when the task is queued.
     */
    private static void runDeferredInit() {
        AndroidRouteLoader.loadRouteList(LauncherApplicationAgent.getInstance().getApplication());
    }
}
