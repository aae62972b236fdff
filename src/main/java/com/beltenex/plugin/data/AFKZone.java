/*
 * A named, inclusive box of blocks in one world that tests whether a location lies inside it; the
 * constructor takes its arguments in field order.
 */
package com.beltenex.plugin.data;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.Location;

@Getter
@AllArgsConstructor
public class AFKZone {

    private final String name;
    private final String worldName;
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;

    /**
     * Positions are floored to blocks, so x 10.9 is block 10 and lies inside minX 0 to maxX 10; on
     * each axis min must not exceed max.
     */
    public boolean contains(Location location) {
        return location.getWorld().getName().equals(worldName)
                && location.getBlockX() >= minX && location.getBlockX() <= maxX
                && location.getBlockY() >= minY && location.getBlockY() <= maxY
                && location.getBlockZ() >= minZ && location.getBlockZ() <= maxZ;
    }
}
