/*
 * Runs the server-wide KeyAll countdown. A repeating async task calls the base tick once per
 * second. When a stage's time runs out, executeStage broadcasts the stage's message once and then
 * sends the title, sound and console commands to each online player. Unlike the AFK cycle, there
 * is no zone filter, and the paused flag is loaded and saved along with stage and time.
 */
package com.beltenex.plugin.cycle;

import com.beltenex.plugin.BelteNex;
import com.beltenex.plugin.data.StageConfig;
import com.beltenex.plugin.utils.ColorUtil;
import com.cryptomorin.xseries.XSound;
import com.tcoded.folialib.FoliaLib;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class KeyAllCycle extends CycleHandler {

    public KeyAllCycle(BelteNex plugin, FoliaLib foliaLib) {
        super(plugin, foliaLib);
        loadState();
    }

    private void loadState() {
        this.currentStage = plugin.getDataManager().getCurrentKeyAllStage();
        this.remainingTime = plugin.getDataManager().getRemainingKeyAllTime();
        // The paused flag set by the command reaches storage only when saveState runs, such as on
        // stop or a periodic save.
        this.paused = plugin.getDataManager().isKeyAllPaused();
    }

    @Override
    public void start() {
        // Cancelling any earlier task keeps a repeated start from running two timers.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // The handle is captured on the first run. The 20-tick delay and period give one countdown
        // step per second.
        foliaLib.getScheduler().runTimerAsync(task -> {
            if (timerTask == null) {
                timerTask = task;
            }
            tick();
        }, 20L, 20L);
    }

    @Override
    public void stop() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        saveState();
    }

    @Override
    public void executeStage() {
        StageConfig config = getStageConfig(currentStage);

        // The broadcast goes out once to everyone before the per-player tasks; a null or empty
        // broadcast is skipped.
        if (config.getBroadcast() != null && !config.getBroadcast().isEmpty()) {
            Bukkit.broadcastMessage(ColorUtil.translate(config.getBroadcast()));
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            // Players online at this moment each get their own task on the thread that owns them.
            foliaLib.getScheduler().runAtEntity(player, task -> {
                if (config.getTitle() != null && !config.getTitle().isEmpty()) {
                    player.sendTitle(
                            ColorUtil.translate(config.getTitle()),
                            ColorUtil.translate(config.getSubtitle()),
                            10, 40, 10
                    );
                }

                XSound.matchXSound(config.getSound()).ifPresent(sound -> sound.play(player));

                // The commands run once per online player, so with 10 players online each command
                // is dispatched 10 times.
                for (String command : config.getCommands()) {
                    String parsedCommand = command.replace("%player%", player.getName());
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsedCommand);
                }
            });
        }
    }

    @Override
    public StageConfig getStageConfig(int stage) {
        return plugin.getConfigManager().getKeyAllStage(stage);
    }

    @Override
    protected void saveState() {
        plugin.getDataManager().setCurrentKeyAllStage(currentStage);
        plugin.getDataManager().setRemainingKeyAllTime(remainingTime);
        plugin.getDataManager().setKeyAllPaused(paused);
    }
}
