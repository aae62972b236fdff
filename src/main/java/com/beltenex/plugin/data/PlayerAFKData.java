/*
 * Remembers a player's last recorded location and its epoch-millisecond time, against which
 * hasMovedSignificantly compares new locations.
 */
package com.beltenex.plugin.data;

import lombok.Getter;

import org.bukkit.Location;

@Getter
public class PlayerAFKData {

    private Location lastLocation;
    private long lastMovementTime = System.currentTimeMillis();

    /**
     * Any position change counts, but yaw or pitch counts only when it changes by
     * minRotationDegrees or more: yaw 10 to 14 with a limit of 5 does not count. With no earlier
     * location the result is true.
     */
    public boolean hasMovedSignificantly(Location location, float minRotationDegrees) {
        if (lastLocation == null) {
            return true;
        }
        return location.getX() != lastLocation.getX()
                || location.getY() != lastLocation.getY()
                || location.getZ() != lastLocation.getZ()
                || Math.abs(location.getYaw() - lastLocation.getYaw()) >= minRotationDegrees
                || Math.abs(location.getPitch() - lastLocation.getPitch()) >= minRotationDegrees;
    }

    public void updateMovement(Location location) {
        this.lastLocation = location;
        this.lastMovementTime = System.currentTimeMillis();
    }
}
