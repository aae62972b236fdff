// Stand-in for XSeries (shaded into BelteNex's jar): a sound by its name, played to a player.
package com.cryptomorin.xseries;

import java.util.Optional;

import lombok.AllArgsConstructor;

import org.bukkit.entity.Player;

@AllArgsConstructor
public class XSound {

    private final String name;

    public static Optional<XSound> matchXSound(String name) {
        // Any non-blank name matches here; XSeries matches only known sounds.
        return name == null || name.isBlank() ? Optional.empty() : Optional.of(new XSound(name.trim().toUpperCase()));
    }

    public void play(Player player) {
        player.playSound(name);
    }
}
