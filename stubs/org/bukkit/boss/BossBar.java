// Stand-in for the Bukkit API: a boss bar; showing it to a player and removing it are printed.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;

@Getter
@Setter
public class BossBar {

    private final List<Player> players = new ArrayList<>();
    private String title;
    private double progress;

    public BossBar(String title) {
        this.title = title;
    }

    public void addPlayer(Player player) {
        players.add(player);
        player.show("bossbar shown", title);
    }

    public void removePlayer(Player player) {
        players.remove(player);
        player.show("bossbar removed", title);
    }
}
