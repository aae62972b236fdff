/*
 * Clears all per-player zone state (boss bar, zone membership, AFK data and selection) when a
 * player quits, so the shared maps don't keep entries for offline players.
 */
package com.beltenex.plugin.listeners;

import com.beltenex.plugin.BelteNex;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    private final BelteNex plugin;

    public PlayerQuitListener(BelteNex plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getZoneManager().cleanupPlayer(event.getPlayer().getUniqueId());
    }
}
