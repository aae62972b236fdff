// Stand-in for FoliaLib (shaded into BelteNex's jar): Spigot/Paper mode, its tasks run on the stand-in server's ticks.
package com.tcoded.folialib;

import com.tcoded.folialib.wrapper.task.WrappedTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class FoliaLib {

    private final List<WrappedTask> tasks = new ArrayList<>();

    public FoliaLib(JavaPlugin plugin) {
        Bukkit.tickers.add(() -> {
            new ArrayList<>(tasks).forEach(WrappedTask::tick);
            tasks.removeIf(WrappedTask::isCancelled);
        });
    }

    /**
     * This always gives false, unlike FoliaLib, which reports whether the server really runs
     * Folia.
     */
    public boolean isFolia() {
        return false;
    }

    public FoliaLib getScheduler() {
        return this;
    }

    public void runAtEntity(Player entity, Consumer<WrappedTask> task) {
        task.accept(new WrappedTask(task, 0, 0));
    }

    public void runAtEntityLater(Player entity, Consumer<WrappedTask> task, long delay) {
        tasks.add(new WrappedTask(task, delay, 0));
    }

    public void runTimerAsync(Consumer<WrappedTask> task, long delay, long period) {
        tasks.add(new WrappedTask(task, delay, period));
    }

    public void cancelAllTasks() {
        tasks.forEach(WrappedTask::cancel);
    }
}
