// Stand-in for the Bukkit API: an event about a player.
package org.bukkit.event.player;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.entity.Player;

@Getter
@AllArgsConstructor
public class PlayerEvent {

    private final Player player;
}
