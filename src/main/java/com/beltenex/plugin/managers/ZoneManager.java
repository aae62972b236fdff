/*
 * Tracks the single AFK zone and the per-player state around it: who is inside, their boss bar,
 * their AFK movement data and their in-progress selection. The zone is read from zones.yml at
 * construction, and saveZone replaces it and writes it back. The listeners call handleZoneEnter
 * and handleZoneExit when membership changes. Those methods update playersInZone, create or drop
 * the boss bar and AFK data, and schedule the title and sound on the player's thread.
 * isPlayerActive combines the stored movement time with the configured timeout.
 */
package com.beltenex.plugin.managers;

import com.beltenex.plugin.BelteNex;
import com.beltenex.plugin.data.AFKZone;
import com.beltenex.plugin.data.PlayerAFKData;
import com.beltenex.plugin.data.ZoneSelection;
import com.beltenex.plugin.utils.ColorUtil;
import com.beltenex.plugin.utils.TimeUtil;
import com.cryptomorin.xseries.XSound;
import com.tcoded.folialib.FoliaLib;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

@Getter
public class ZoneManager {

    private final BelteNex plugin;
    private final FoliaLib foliaLib;
    /**
     * All per-player state is keyed by UUID in concurrent collections, so event handlers and
     * entity-thread tasks can touch it without external locking.
     */
    private final Map<UUID, ZoneSelection> selections = new ConcurrentHashMap<>();
    private final Map<UUID, BossBar> playerBossBars = new ConcurrentHashMap<>();
    private final Map<UUID, PlayerAFKData> afkData = new ConcurrentHashMap<>();
    private final Set<UUID> playersInZone = ConcurrentHashMap.newKeySet();

    /**
     * This stays null until a zone is loaded or saved, and until then isInZone reports false for
     * everyone.
     */
    private AFKZone mainZone;
    private File zonesFile;
    private FileConfiguration zonesConfig;

    public ZoneManager(BelteNex plugin, FoliaLib foliaLib) {
        this.plugin = plugin;
        this.foliaLib = foliaLib;
        loadZones();
    }

    private void loadZones() {
        zonesFile = new File(plugin.getDataFolder(), "zones.yml");
        if (!zonesFile.exists()) {
            plugin.saveResource("zones.yml", false);
        }
        zonesConfig = YamlConfiguration.loadConfiguration(zonesFile);

        // The single zone is stored as a section directly under "zones"
        if (zonesConfig.contains("zones") && zonesConfig.isConfigurationSection("zones")) {
            // Only a section with a direct name child counts as a zone, so an empty or partial
            // section leaves mainZone null. Coordinates that are missing read as 0.
            if (zonesConfig.getConfigurationSection("zones").getValues(false).containsKey("name")) {
                this.mainZone = new AFKZone(
                        zonesConfig.getString("zones.name"),
                        zonesConfig.getString("zones.world"),
                        zonesConfig.getInt("zones.minX"),
                        zonesConfig.getInt("zones.minY"),
                        zonesConfig.getInt("zones.minZ"),
                        zonesConfig.getInt("zones.maxX"),
                        zonesConfig.getInt("zones.maxY"),
                        zonesConfig.getInt("zones.maxZ"));
            }
        }
    }

    public void saveZone(AFKZone zone) {
        // The in-memory zone is replaced before the write, so if the save fails the new zone stays
        // active until a restart loads the old file.
        this.mainZone = zone;
        zonesConfig.set("zones.name", zone.getName());
        zonesConfig.set("zones.world", zone.getWorldName());
        zonesConfig.set("zones.minX", zone.getMinX());
        zonesConfig.set("zones.minY", zone.getMinY());
        zonesConfig.set("zones.minZ", zone.getMinZ());
        zonesConfig.set("zones.maxX", zone.getMaxX());
        zonesConfig.set("zones.maxY", zone.getMaxY());
        zonesConfig.set("zones.maxZ", zone.getMaxZ());

        try {
            zonesConfig.save(zonesFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save zones.yml!");
        }
    }

    public ZoneSelection getSelection(UUID uuid) {
        // A new empty selection is created on first access, so callers never receive null.
        return selections.computeIfAbsent(uuid, k -> new ZoneSelection());
    }

    public void removeSelection(UUID uuid) {
        selections.remove(uuid);
    }

    public boolean isInZone(Player player) {
        if (mainZone == null)
            return false;
        return mainZone.contains(player.getLocation());
    }

    public void handleZoneEnter(Player player) {
        UUID uuid = player.getUniqueId();
        // Membership is recorded before the scheduled feedback runs, so a move event arriving
        // meanwhile sees the player as inside and does not enter them again.
        playersInZone.add(uuid);

        // Send title & sound (must run on entity thread)
        foliaLib.getScheduler().runAtEntity(player, task -> {
            player.sendTitle(
                    plugin.getMessageManager().get("zone.enter_title"),
                    plugin.getMessageManager().get("zone.enter_subtitle"),
                    10, 40, 10);

            XSound.matchXSound(plugin.getConfigManager().getZoneEnterSound())
                    .ifPresent(s -> s.play(player));
        });

        // BossBar
        if (plugin.getConfigManager().isBossBarEnabled()) {
            // This runs synchronously in the calling thread; only the title and sound are
            // deferred.
            createBossBar(player);
        }

        // Init afk data
        afkData.put(uuid, new PlayerAFKData());
    }

    public void handleZoneExit(Player player) {
        UUID uuid = player.getUniqueId();
        playersInZone.remove(uuid);

        // Send title & sound (must run on entity thread)
        foliaLib.getScheduler().runAtEntity(player, task -> {
            player.sendTitle(
                    plugin.getMessageManager().get("zone.exit_title"),
                    plugin.getMessageManager().get("zone.exit_subtitle"),
                    10, 30, 10);

            XSound.matchXSound(plugin.getConfigManager().getZoneExitSound())
                    .ifPresent(s -> s.play(player));
        });

        removeBossBar(player);
        // Dropping the AFK data makes isPlayerActive false for this player, and
        // updatePlayerMovement ignores them from then on. Unlike cleanupPlayer, this leaves the
        // selection in place.
        afkData.remove(uuid);
    }

    private void createBossBar(Player player) {
        BossBar bar = Bukkit.createBossBar(
                ColorUtil.translate("&bAFK Rewards"),
                BarColor.valueOf(plugin.getConfigManager().getBossBarColor()),
                BarStyle.valueOf(plugin.getConfigManager().getBossBarStyle()));
        bar.addPlayer(player);
        // The bar starts full, and updateBossBar shrinks it as the stage time runs down.
        bar.setProgress(1.0);
        playerBossBars.put(player.getUniqueId(), bar);
    }

    public void updateBossBar(Player player, int remainingSeconds, int totalSeconds, int stage) {
        BossBar bar = playerBossBars.get(player.getUniqueId());
        // There is no bar when boss bars are disabled or the player is outside the zone, so
        // updates for those players are ignored.
        if (bar == null)
            return;

        String timeStr = TimeUtil.formatTime(remainingSeconds);
        bar.setTitle(ColorUtil.translate(
                plugin.getMessageManager().get("zone.bossbar_format", "%time%", timeStr, "%stage%",
                        String.valueOf(stage))));

        // This is the fraction of the stage left, clamped to the 0..1 range that setProgress
        // accepts. For example, 90 of 300 seconds gives 0.3, and a remaining value above the total
        // is held at 1.
        double progress = Math.max(0, Math.min(1, (double) remainingSeconds / totalSeconds));
        bar.setProgress(progress);
    }

    public void removeBossBar(Player player) {
        BossBar bar = playerBossBars.remove(player.getUniqueId());
        if (bar != null) {
            bar.removePlayer(player);
        }
    }

    public PlayerAFKData getAFKData(UUID uuid) {
        return afkData.get(uuid);
    }

    public void updatePlayerMovement(Player player) {
        PlayerAFKData data = afkData.get(player.getUniqueId());
        // The stored movement is refreshed only when hasMovedSignificantly accepts the current
        // location under the configured minimum rotation. A player with no AFK data is skipped.
        if (data != null && data.hasMovedSignificantly(player.getLocation(),
                plugin.getConfigManager().getMinRotation())) {
            data.updateMovement(player.getLocation());
        }
    }

    public boolean isPlayerActive(UUID uuid) {
        PlayerAFKData data = afkData.get(uuid);
        // Players without AFK data, meaning those not inside the zone, never count as active.
        if (data == null)
            return false;
        if (!plugin.getConfigManager().isAntiAFKEnabled())
            return true;

        // The 1000L keeps the multiplication in long. The default of 120 seconds gives 120000 ms,
        // so a last movement two minutes or more ago means inactive.
        long timeout = plugin.getConfigManager().getInactivityTimeout() * 1000L;
        return (System.currentTimeMillis() - data.getLastMovementTime()) < timeout;
    }

    public void cleanupPlayer(UUID uuid) {
        // Clears every per-player collection for the UUID, including the selection, which zone
        // exit leaves untouched.
        removeBossBar(Bukkit.getPlayer(uuid));
        playersInZone.remove(uuid);
        afkData.remove(uuid);
        selections.remove(uuid);
    }
}
