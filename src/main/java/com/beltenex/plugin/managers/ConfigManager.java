/*
 * Provides typed accessors over the plugin's config.yml. Each one reads its key at call time from
 * the cached FileConfiguration, with a hard-coded default when the key is missing. The constructor
 * loads the file once, and reload() swaps in a fresh copy, so later reads reflect edits on disk.
 * Stage getters build a new StageConfig on every call.
 */
package com.beltenex.plugin.managers;

import com.beltenex.plugin.BelteNex;
import com.beltenex.plugin.data.StageConfig;

import lombok.Getter;

import org.bukkit.configuration.file.FileConfiguration;

@Getter
public class ConfigManager {

    private final BelteNex plugin;
    private FileConfiguration config;

    public ConfigManager(BelteNex plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        // saveDefaultConfig writes the bundled config only when no file exists, so user edits
        // survive, and reloadConfig then rereads the file from disk.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        // The config object has to be fetched after reloadConfig, or the cache would still hold
        // the pre-reload object.
        this.config = plugin.getConfig();
    }

    // General Settings
    public boolean debug() {
        return config.getBoolean("debug", false);
    }

    public String getPrefix() {
        return config.getString("prefix", "&b&lVERTEX &8\u00bb&f");
    }

    // KeyAll Settings
    public boolean isKeyAllEnabled() {
        return config.getBoolean("keyall.enabled", true);
    }

    public StageConfig getKeyAllStage(int stage) {
        // The stage number becomes part of the key, so stage 2 reads
        // keyall.stage2.interval_seconds. A missing section yields a 600-second stage with empty
        // texts, the default sound and an empty command list.
        String path = "keyall.stage" + stage;
        return new StageConfig(
                config.getInt(path + ".interval_seconds", 600),
                config.getString(path + ".broadcast", ""),
                config.getString(path + ".title", ""),
                config.getString(path + ".subtitle", ""),
                config.getString(path + ".actionbar", ""),
                config.getString(path + ".sound", "ENTITY_PLAYER_LEVELUP"),
                config.getStringList(path + ".commands"));
    }

    // AFK Settings
    public boolean isAFKEnabled() {
        return config.getBoolean("afk.enabled", true);
    }

    /**
     * This uses the same layout as the KeyAll stages, but under afk.stageN, with a 300-second
     * default and a different default sound.
     */
    public StageConfig getAFKStage(int stage) {
        String path = "afk.stage" + stage;
        return new StageConfig(
                config.getInt(path + ".interval_seconds", 300),
                config.getString(path + ".broadcast", ""),
                config.getString(path + ".title", ""),
                config.getString(path + ".subtitle", ""),
                config.getString(path + ".actionbar", ""),
                config.getString(path + ".sound", "ENTITY_EXPERIENCE_ORB_PICKUP"),
                config.getStringList(path + ".commands"));
    }

    // BossBar
    public boolean isBossBarEnabled() {
        // The boss bar keys live under the afk section, not a section of their own.
        return config.getBoolean("afk.bossbar_enabled", true);
    }

    public String getBossBarColor() {
        // ZoneManager passes this value and the style to BarColor.valueOf and BarStyle.valueOf, so
        // both must match the enum constant names exactly.
        return config.getString("afk.bossbar_color", "BLUE");
    }

    public String getBossBarStyle() {
        return config.getString("afk.bossbar_style", "SOLID");
    }

    // Anti-AFK
    public boolean isAntiAFKEnabled() {
        return config.getBoolean("anti_afk.enabled", true);
    }

    public int getAntiAFKCheckInterval() {
        return config.getInt("anti_afk.check_interval_seconds", 30);
    }

    public boolean requiresMovement() {
        return config.getBoolean("anti_afk.required_movement", true);
    }

    public float getMinRotation() {
        // The value is read as a double and narrowed to float, because it is compared with player
        // rotation.
        return (float) config.getDouble("anti_afk.min_rotation_degrees", 5.0);
    }

    public int getInactivityTimeout() {
        // The value is in seconds; ZoneManager.isPlayerActive converts it to milliseconds.
        return config.getInt("anti_afk.inactivity_timeout_seconds", 120);
    }

    // Sounds
    public String getZoneEnterSound() {
        return config.getString("sounds.zone_enter", "BLOCK_NOTE_BLOCK_PLING");
    }

    public String getZoneExitSound() {
        return config.getString("sounds.zone_exit", "BLOCK_NOTE_BLOCK_BASS");
    }
}
