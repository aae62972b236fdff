// Stand-in for the Bukkit API: fired by the stand-in server's console line `move`.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No from or to here, unlike Bukkit.
 */
public class PlayerMoveEvent extends PlayerEvent {

    public PlayerMoveEvent(Player player) {
        super(player);
    }
}
