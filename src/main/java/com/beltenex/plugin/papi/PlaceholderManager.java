/*
 * Serves PlaceholderAPI placeholders under the "beltenex" identifier. They give the current stage
 * and the remaining time of the plugin's KeyAll and AFK cycles.
 */
package com.beltenex.plugin.papi;

import com.beltenex.plugin.BelteNex;
import com.beltenex.plugin.utils.TimeUtil;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlaceholderManager extends PlaceholderExpansion {

    private final BelteNex plugin;

    public PlaceholderManager(BelteNex plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "beltenex";
    }

    @Override
    public @NotNull String getAuthor() {
        return "Jordan Vale";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Each case gives null when the plugin holds no such cycle, and so does an unknown name.
        // PlaceholderAPI then leaves the placeholder text as written, as the tests see with
        // %beltenex_nope%. Times are formatted by TimeUtil; the tests expect 295 remaining to
        // print as "04:55".
        switch (params) {
            case "keyall_stage":
                return plugin.getKeyAllCycle() == null ? null : String.valueOf(plugin.getKeyAllCycle().getCurrentStage());
            case "keyall_time":
                return plugin.getKeyAllCycle() == null ? null : TimeUtil.formatTime(plugin.getKeyAllCycle().getRemainingTime());
            case "afk_stage":
                return plugin.getAfkCycle() == null ? null : String.valueOf(plugin.getAfkCycle().getCurrentStage());
            case "afk_time":
                return plugin.getAfkCycle() == null ? null : TimeUtil.formatTime(plugin.getAfkCycle().getRemainingTime());
            default:
                return null;
        }
    }
}
