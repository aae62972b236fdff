/*
 * Holds the shared state and countdown for the stage cycles: a stage number from 1 to 4, the
 * seconds left in that stage, and a paused flag. Subclasses supply the stage config lookup, the
 * stage action, persistence, and the scheduling that calls tick once per second.
 */
package com.beltenex.plugin.cycle;

import com.beltenex.plugin.BelteNex;
import com.beltenex.plugin.data.StageConfig;
import com.tcoded.folialib.FoliaLib;
import com.tcoded.folialib.wrapper.task.WrappedTask;

import lombok.Getter;

@Getter
public abstract class CycleHandler {

    protected final BelteNex plugin;
    protected final FoliaLib foliaLib;
    protected int currentStage;
    protected int remainingTime;
    protected boolean paused;
    protected WrappedTask timerTask;

    public CycleHandler(BelteNex plugin, FoliaLib foliaLib) {
        this.plugin = plugin;
        this.foliaLib = foliaLib;
        // This is the default first stage; subclasses overwrite it from saved data.
        this.currentStage = 1;
        this.paused = false;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void executeStage();

    public abstract StageConfig getStageConfig(int stage);

    public void skipToNextStage() {
        currentStage++;
        // Stages wrap after four, so stage 4 advances to stage 1.
        if (currentStage > 4) {
            currentStage = 1;
        }
        StageConfig config = getStageConfig(currentStage);
        // The countdown restarts at the new stage's configured interval.
        remainingTime = config.getIntervalSeconds();
        saveState();
    }

    public void triggerNow() {
        // This mirrors the countdown reaching zero: the current stage runs first, then the cycle
        // advances.
        executeStage();
        skipToNextStage();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    protected abstract void saveState();

    protected void tick() {
        // While paused, neither the countdown nor the periodic save happens.
        if (paused) {
            return;
        }

        remainingTime--;

        if (remainingTime <= 0) {
            executeStage();
            skipToNextStage();
        }

        // Persist progress every 30 seconds
        if (remainingTime % 30 == 0) {
            // The check follows the decrement and any advance. With 100 seconds left, saves happen
            // at 90, 60 and 30, and the advance itself saves through skipToNextStage.
            saveState();
        }
    }
}
