// Stand-in for PlaceholderAPI: an expansion, which register() hands to PlaceholderAPI.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean persist() {
        return false;
    }

    /**
     * This always succeeds and returns true, unlike PlaceholderAPI, whose register can refuse an
     * expansion and return false.
     */
    public boolean register() {
        PlaceholderAPI.expansions.put(getIdentifier(), this);
        return true;
    }
}
