/*
 * Bootstraps the plugin. It builds the scheduler wrapper and four managers, starts the KeyAll and
 * AFK cycles only when the config enables them, wires the /vn command and four event listeners,
 * and hooks PlaceholderAPI when that plugin is loaded. The managers and cycles live in fields
 * exposed through Lombok getters, which is how the command handler, listeners and cycles reach
 * shared state. On disable, each running cycle is stopped so it persists its stage and time, and
 * then all remaining scheduled tasks are cancelled.
 */
package com.beltenex.plugin;

import com.beltenex.plugin.commands.CommandManager;
import com.beltenex.plugin.cycle.AFKCycle;
import com.beltenex.plugin.cycle.KeyAllCycle;
import com.beltenex.plugin.listeners.InteractListener;
import com.beltenex.plugin.listeners.PlayerJoinListener;
import com.beltenex.plugin.listeners.PlayerMoveListener;
import com.beltenex.plugin.listeners.PlayerQuitListener;
import com.beltenex.plugin.managers.ConfigManager;
import com.beltenex.plugin.managers.DataManager;
import com.beltenex.plugin.managers.MessageManager;
import com.beltenex.plugin.managers.ZoneManager;
import com.beltenex.plugin.papi.PlaceholderManager;
import com.tcoded.folialib.FoliaLib;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

@Getter
public class BelteNex extends JavaPlugin {

    private FoliaLib foliaLib;
    private ConfigManager configManager;
    private DataManager dataManager;
    private MessageManager messageManager;
    private ZoneManager zoneManager;
    private KeyAllCycle keyAllCycle;
    private AFKCycle afkCycle;

    @Override
    public void onEnable() {
        foliaLib = new FoliaLib(this);

        // The managers are created before the cycles because the cycle constructors read saved
        // stage and time from the data manager.
        configManager = new ConfigManager(this);
        dataManager = new DataManager(this);
        messageManager = new MessageManager(this);
        zoneManager = new ZoneManager(this, foliaLib);

        // When KeyAll is disabled, keyAllCycle stays null, and both the keyall subcommand and
        // onDisable check for that null.
        if (configManager.isKeyAllEnabled()) {
            keyAllCycle = new KeyAllCycle(this, foliaLib);
            keyAllCycle.start();
            getLogger().info("KeyAll cycle started on stage " + keyAllCycle.getCurrentStage());
        }

        if (configManager.isAFKEnabled()) {
            afkCycle = new AFKCycle(this, foliaLib);
            afkCycle.start();
            getLogger().info("AFK cycle started on stage " + afkCycle.getCurrentStage());
        }

        getCommand("vn").setExecutor(new CommandManager(this, foliaLib));

        Bukkit.getPluginManager().registerEvents(new InteractListener(this, foliaLib), this);
        Bukkit.getPluginManager().registerEvents(new PlayerMoveListener(this, foliaLib), this);
        Bukkit.getPluginManager().registerEvents(new PlayerJoinListener(this, foliaLib), this);
        Bukkit.getPluginManager().registerEvents(new PlayerQuitListener(this), this);

        // The placeholder expansion is registered only when a plugin named PlaceholderAPI is
        // loaded.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PlaceholderManager(this).register();
            getLogger().info("PlaceholderAPI integration enabled");
        }

        getLogger().info("BelteNex v1.0.0 by Jordan Vale enabled!");
        getLogger().info("Folia Support: " + (foliaLib.isFolia() ? "Yes" : "No (Spigot/Paper mode)"));
    }

    @Override
    public void onDisable() {
        // Cycles are stopped before the global cancel so that each one saves its state through its
        // own stop().
        if (keyAllCycle != null) {
            keyAllCycle.stop();
        }

        if (afkCycle != null) {
            afkCycle.stop();
        }

        if (foliaLib != null) {
            foliaLib.getScheduler().cancelAllTasks();
        }

        getLogger().info("BelteNex disabled. States saved.");
    }
}
