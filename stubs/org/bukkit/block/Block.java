// Stand-in for the Bukkit API: a block, known by its location.
package org.bukkit.block;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.Location;

@Getter
@AllArgsConstructor
public class Block {

    private final Location location;
}
