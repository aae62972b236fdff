// Stand-in for the Bukkit API: a player's click on a block with the item in its hand.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class PlayerInteractEvent extends PlayerEvent {

    private final Action action;
    private final Block clickedBlock;
    private final ItemStack item;
    /**
     * A plain flag here; Bukkit also denies block and item use.
     */
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, Block clickedBlock, ItemStack item) {
        super(player);
        this.action = action;
        this.clickedBlock = clickedBlock;
        this.item = item;
    }
}
