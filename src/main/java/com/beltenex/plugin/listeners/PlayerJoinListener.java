/*
 * Runs the zone-enter handling for players who are already standing inside the zone when they
 * join, since no move event would register them. The check is delayed by 20 ticks, which is one
 * second at the standard tick rate.
 */
package com.beltenex.plugin.listeners;

import com.beltenex.plugin.BelteNex;
import com.tcoded.folialib.FoliaLib;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final BelteNex plugin;
    private final FoliaLib foliaLib;

    public PlayerJoinListener(BelteNex plugin, FoliaLib foliaLib) {
        this.plugin = plugin;
        this.foliaLib = foliaLib;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Check if player joins inside zone (must run on entity thread)
        foliaLib.getScheduler().runAtEntityLater(player, task -> {
            // The membership test stops a second enter (title, boss bar and fresh AFK data) if a
            // move event already registered the player during the delay.
            if (plugin.getZoneManager().isInZone(player)
                    && !plugin.getZoneManager().getPlayersInZone().contains(player.getUniqueId())) {
                plugin.getZoneManager().handleZoneEnter(player);
            }
        }, 20L);
    }
}
