/*
 * Lets a player pick the two corners of a zone selection by clicking blocks while holding the wand
 * item. A left click stores the first point and a right click stores the second. Both go into the
 * player's selection, which the zone manager keeps. The player is then sent a message with the
 * block coordinates.
 */
package com.beltenex.plugin.listeners;

import com.beltenex.plugin.BelteNex;
import com.beltenex.plugin.data.ZoneSelection;
import com.beltenex.plugin.utils.ColorUtil;
import com.tcoded.folialib.FoliaLib;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class InteractListener implements Listener {

    private final BelteNex plugin;
    private final FoliaLib foliaLib;

    public InteractListener(BelteNex plugin, FoliaLib foliaLib) {
        this.plugin = plugin;
        this.foliaLib = foliaLib;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        ItemStack item = event.getItem();
        // The wand is recognised only by its coloured display name. Calling equals on the
        // translated text means a null display name simply fails the check.
        if (item == null || !ColorUtil.translate("&b&lZone Wand").equals(item.getItemMeta().getDisplayName())) {
            return;
        }

        boolean left = event.getAction() == Action.LEFT_CLICK_BLOCK;
        // Only block clicks go further, so getClickedBlock below is reached only when a block was
        // clicked.
        if (!left && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Player player = event.getPlayer();
        Location location = event.getClickedBlock().getLocation();
        ZoneSelection selection = plugin.getZoneManager().getSelection(player.getUniqueId());
        if (left) {
            selection.setPos1(location);
        } else {
            selection.setPos2(location);
        }
        // Cancelling the event stops the wand click from also acting on the block in the usual
        // way.
        event.setCancelled(true);

        // The message uses whole block coordinates, so a click at 10.4, 60, 10 reports "10, 60,
        // 10".
        foliaLib.getScheduler().runAtEntity(player, task -> player.sendMessage(plugin.getMessageManager().get(
                left ? "zone.pos1_set" : "zone.pos2_set",
                "%x%", String.valueOf(location.getBlockX()),
                "%y%", String.valueOf(location.getBlockY()),
                "%z%", String.valueOf(location.getBlockZ()))));
    }
}
