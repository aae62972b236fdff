/*
 * Holds two corner locations and builds an AFKZone from them.
 */
package com.beltenex.plugin.data;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;

@Getter
@Setter
public class ZoneSelection {

    private Location pos1;
    private Location pos2;

    public boolean isComplete() {
        return pos1 != null && pos2 != null;
    }

    /**
     * Call this only when isComplete() is true; the world comes from pos1 alone. For example,
     * corners (5,70,-3) and (1,64,2) give min (1,64,-3) and max (5,70,2).
     */
    public AFKZone createZone(String name) {
        return new AFKZone(name, pos1.getWorld().getName(),
                Math.min(pos1.getBlockX(), pos2.getBlockX()),
                Math.min(pos1.getBlockY(), pos2.getBlockY()),
                Math.min(pos1.getBlockZ(), pos2.getBlockZ()),
                Math.max(pos1.getBlockX(), pos2.getBlockX()),
                Math.max(pos1.getBlockY(), pos2.getBlockY()),
                Math.max(pos1.getBlockZ(), pos2.getBlockZ()));
    }
}
