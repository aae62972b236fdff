/*
 * Runs the AFK reward countdown for players inside the zone. A repeating async task ticks once per
 * second through the base countdown. On each tick it also refreshes a boss bar for every online
 * player the zone manager lists as in the zone. When the countdown ends, executeStage sends the
 * stage's title, action bar, sound and console commands to those players the zone manager also
 * marks active. Stage and remaining time are read from the data manager on construction and
 * written back on stop and whenever the base class saves. The paused flag is neither loaded nor
 * saved here.
 */
package com.beltenex.plugin.cycle;

import com.beltenex.plugin.BelteNex;
import com.beltenex.plugin.data.StageConfig;
import com.beltenex.plugin.utils.ColorUtil;
import com.cryptomorin.xseries.XSound;
import com.tcoded.folialib.FoliaLib;

import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AFKCycle extends CycleHandler {

    public AFKCycle(BelteNex plugin, FoliaLib foliaLib) {
        super(plugin, foliaLib);
        loadState();
    }

    private void loadState() {
        // The saved values overwrite the base constructor's default of stage 1.
        this.currentStage = plugin.getDataManager().getCurrentAFKStage();
        this.remainingTime = plugin.getDataManager().getRemainingAFKTime();
    }

    @Override
    public void start() {
        // Cancelling any earlier task keeps a repeated start from running two timers.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // The task handle is only available inside the callback, so it is captured on the first
        // run. A delay and period of 20 ticks give one tick per second at the normal 20 ticks per
        // second.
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
        // State is saved after cancelling, so the stored time is the last ticked value.
        saveState();
    }

    @Override
    protected void tick() {
        // The base tick may run the stage and advance, so the boss bar below shows the new stage
        // with a full interval. For example, stage 2 at 1 second left becomes stage 3 with its
        // whole interval.
        super.tick();

        for (UUID uuid : plugin.getZoneManager().getPlayersInZone()) {
            Player player = Bukkit.getPlayer(uuid);
            if (player != null && player.isOnline()) {
                StageConfig config = getStageConfig(currentStage);
                plugin.getZoneManager().updateBossBar(player, remainingTime, config.getIntervalSeconds(), currentStage);
            }
        }
    }

    @Override
    public void executeStage() {
        // The config is fetched once and shared by every player task created in the loop.
        StageConfig config = getStageConfig(currentStage);

        for (UUID uuid : plugin.getZoneManager().getPlayersInZone()) {
            Player player = Bukkit.getPlayer(uuid);
            // Only players who are both in the zone and marked active are rewarded. Inactive
            // players still get boss bar updates in tick.
            if (player != null && player.isOnline() && plugin.getZoneManager().isPlayerActive(uuid)) {
                foliaLib.getScheduler().runAtEntity(player, task -> {
                    if (config.getTitle() != null && !config.getTitle().isEmpty()) {
                        player.sendTitle(
                                ColorUtil.translate(config.getTitle()),
                                ColorUtil.translate(config.getSubtitle()),
                                10, 30, 10
                        );
                    }

                    if (config.getActionbar() != null && !config.getActionbar().isEmpty()) {
                        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(
                                ColorUtil.translate(config.getActionbar())
                        ));
                    }

                    // A sound name that XSound cannot match plays nothing.
                    XSound.matchXSound(config.getSound()).ifPresent(sound -> sound.play(player));

                    // Each command runs once per rewarded player as the console, with %player%
                    // replaced by that player's name.
                    for (String command : config.getCommands()) {
                        String parsedCommand = command.replace("%player%", player.getName());
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsedCommand);
                    }
                });

            }
        }
    }

    @Override
    public StageConfig getStageConfig(int stage) {
        return plugin.getConfigManager().getAFKStage(stage);
    }

    @Override
    protected void saveState() {
        plugin.getDataManager().setCurrentAFKStage(currentStage);
        plugin.getDataManager().setRemainingAFKTime(remainingTime);
    }
}
