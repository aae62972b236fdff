/*
 * Persists the KeyAll and AFK timer state (current stage, seconds remaining and the paused flag)
 * in data.yml so it survives restarts. The file is copied from the bundled resource on first run
 * and loaded once. Every setter writes the whole file immediately. Getters fall back to stage 1,
 * 600 or 300 seconds, and not paused when a key is absent.
 */
package com.beltenex.plugin.managers;

import com.beltenex.plugin.BelteNex;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataManager {

    private final BelteNex plugin;
    private File dataFile;
    private FileConfiguration dataConfig;

    public DataManager(BelteNex plugin) {
        this.plugin = plugin;
        loadData();
    }

    private void loadData() {
        dataFile = new File(plugin.getDataFolder(), "data.yml");
        if (!dataFile.exists()) {
            // With replace set to false, the bundled copy is written only when the file is
            // missing, so existing state is never overwritten.
            plugin.saveResource("data.yml", false);
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    public void save() {
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            // A failed write is logged and swallowed; the in-memory value still holds the change,
            // so getters return it until a restart reloads the old file.
            plugin.getLogger().severe("Could not save data.yml!");
        }
    }

    public int getCurrentKeyAllStage() {
        return dataConfig.getInt("current_keyall_stage", 1);
    }

    public void setCurrentKeyAllStage(int stage) {
        dataConfig.set("current_keyall_stage", stage);
        // Each setter saves on its own, so updating stage and time together writes the file twice.
        save();
    }

    public int getRemainingKeyAllTime() {
        return dataConfig.getInt("remaining_keyall_time", 600);
    }

    public void setRemainingKeyAllTime(int time) {
        dataConfig.set("remaining_keyall_time", time);
        save();
    }

    public boolean isKeyAllPaused() {
        return dataConfig.getBoolean("keyall_paused", false);
    }

    public void setKeyAllPaused(boolean paused) {
        dataConfig.set("keyall_paused", paused);
        save();
    }

    public int getCurrentAFKStage() {
        return dataConfig.getInt("current_afk_stage", 1);
    }

    public void setCurrentAFKStage(int stage) {
        dataConfig.set("current_afk_stage", stage);
        save();
    }

    public int getRemainingAFKTime() {
        return dataConfig.getInt("remaining_afk_time", 300);
    }

    public void setRemainingAFKTime(int time) {
        dataConfig.set("remaining_afk_time", time);
        save();
    }
}
