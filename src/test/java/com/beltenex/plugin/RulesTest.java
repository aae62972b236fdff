/*
 * Checks, without a server, the rules zones and anti-AFK rest on. These are which points an
 * AFKZone contains, how a two-point selection becomes a zone, and when a change of location counts
 * as movement.
 */
package com.beltenex.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltenex.plugin.data.AFKZone;
import com.beltenex.plugin.data.PlayerAFKData;
import com.beltenex.plugin.data.ZoneSelection;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

/** The rules the zone and anti-AFK jobs rest on. */
class RulesTest {

    /**
     * Zones match a location's world by its name, so one shared world serves every point.
     */
    private static final World WORLD = new World("world");

    private static Location at(double x, double y, double z, float yaw, float pitch) {
        return new Location(WORLD, x, y, z, yaw, pitch);
    }

    @Test
    void zoneHoldsBothCornersAndNothingPast() {
        AFKZone zone = new AFKZone("z", "world", 0, 60, 0, 10, 70, 10);
        assertTrue(zone.contains(at(0, 60, 0, 0, 0)));
        // The maximum corner covers its whole block, so 10.9 counts as inside while 11 is outside.
        assertTrue(zone.contains(at(10.9, 70.9, 10.9, 0, 0)));
        assertFalse(zone.contains(at(11, 70, 10, 0, 0)));
        assertFalse(zone.contains(at(5, 59.9, 5, 0, 0)));
        assertFalse(zone.contains(at(-0.1, 65, 5, 0, 0)));
        // The same coordinates in a world with another name fall outside.
        assertFalse(zone.contains(new Location(new World("world_nether"), 5, 65, 5, 0, 0)));
    }

    @Test
    void selectionSpansThePointsInAnyOrder() {
        ZoneSelection selection = new ZoneSelection();
        selection.setPos1(at(10, 60, 0, 0, 0));
        assertFalse(selection.isComplete());
        selection.setPos2(at(0, 70, 10, 0, 0));
        // Each axis is sorted, so pos1 10,60,0 and pos2 0,70,10 give min 0,60,0 and max 10,70,10.
        AFKZone zone = selection.createZone("MainAFKZone");
        assertEquals(List.of("world", 0, 60, 0, 10, 70, 10), List.of(zone.getWorldName(), zone.getMinX(), zone.getMinY(),
                zone.getMinZ(), zone.getMaxX(), zone.getMaxY(), zone.getMaxZ()));
    }

    @Test
    void movementCountsFromAnyStepOrATurnOfTheMinimum() {
        PlayerAFKData data = new PlayerAFKData();
        // With no movement recorded yet, any location counts as a move.
        assertTrue(data.hasMovedSignificantly(at(0, 64, 0, 0, 0), 5));
        data.updateMovement(at(0, 64, 0, 0, 0));
        // At the same spot, turns under 5 degrees do not count. A yaw or pitch change of exactly 5
        // does, and so does any step, even 0.1.
        assertFalse(data.hasMovedSignificantly(at(0, 64, 0, 4.9f, -4.9f), 5));
        assertTrue(data.hasMovedSignificantly(at(0, 64, 0, -5, 0), 5));
        assertTrue(data.hasMovedSignificantly(at(0, 64, 0, 0, 5), 5));
        assertTrue(data.hasMovedSignificantly(at(0.1, 64, 0, 0, 0), 5));
    }
}
