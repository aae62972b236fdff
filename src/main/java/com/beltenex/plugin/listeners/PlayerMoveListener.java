/*
 * Drives zone membership from movement. Each move compares the tracked set (where the player was)
 * with a fresh location check (where they are now), and fires enter or exit only when the two
 * differ.
 */
package com.beltenex.plugin.listeners;

import com.beltenex.plugin.BelteNex;
import com.tcoded.folialib.FoliaLib;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

    private final BelteNex plugin;
    private final FoliaLib foliaLib;

    public PlayerMoveListener(BelteNex plugin, FoliaLib foliaLib) {
        this.plugin = plugin;
        this.foliaLib = foliaLib;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        boolean wasInZone = plugin.getZoneManager().getPlayersInZone().contains(player.getUniqueId());
        // This is false when no zone is defined, so a player still tracked as inside is exited on
        // their next move.
        boolean isInZone = plugin.getZoneManager().isInZone(player);

        // Zone enter/exit logic
        if (!wasInZone && isInZone) {
            plugin.getZoneManager().handleZoneEnter(player);
        } else if (wasInZone && !isInZone) {
            plugin.getZoneManager().handleZoneExit(player);
        }

        // Update movement for anti-afk
        if (isInZone) {
            // For the move that just entered, handleZoneEnter has already stored the AFK data, so
            // this update has a record to work on.
            plugin.getZoneManager().updatePlayerMovement(player);
        }
    }
}
