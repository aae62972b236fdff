// Stand-in for FoliaLib's task: runs when its delay in ticks is over, then every period ticks (once when the period is 0).
package com.tcoded.folialib.wrapper.task;

import java.util.function.Consumer;

import lombok.Getter;

public class WrappedTask {

    private final Consumer<WrappedTask> body;
    private final long period;
    private long delay;
    @Getter
    private boolean cancelled;

    public WrappedTask(Consumer<WrappedTask> body, long delay, long period) {
        this.body = body;
        this.delay = delay;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public void tick() {
        if (!cancelled && --delay <= 0) {
            delay = period;
            cancelled = period <= 0;
            body.accept(this);
        }
    }
}
