// Stand-in for the Tuya start-up framework: one step of the start-up pipeline.
package com.tuya.smart.api.start;

public abstract class AbstractPipeLineRunnable implements Runnable {
    /** Runs the step; a failure stops the start unless a subclass catches it. */
    public void execute() {
        run();
    }
}
