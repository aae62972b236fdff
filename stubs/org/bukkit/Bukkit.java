// Stand-in for the Bukkit API: the server's state and calls, kept by the stand-in server (org.bukkit.craftbukkit.Main).
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    public static final Map<UUID, Player> players = new LinkedHashMap<>();
    public static final Map<String, Command> commands = new HashMap<>();
    public static final List<BossBar> bossBars = new ArrayList<>();
    public static final List<Runnable> tickers = new ArrayList<>();
    @Getter
    private static final CommandSender consoleSender = new CommandSender("CONSOLE", true);
    @Getter
    private static PluginManager pluginManager = new PluginManager();

    public static void reset() {
        players.clear();
        commands.clear();
        bossBars.clear();
        tickers.clear();
        pluginManager = new PluginManager();
    }

    public static void print(String line) {
        System.out.println(ChatColor.stripColor(line));
    }

    /**
     * Color and style are ignored here, unlike Bukkit, which applies them to the bar.
     */
    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title);
        bossBars.add(bar);
        return bar;
    }

    public static Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public static Player getPlayerExact(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * The message reaches only the console here; Bukkit also sends it to every online player.
     */
    public static void broadcastMessage(String message) {
        print("[broadcast] " + message);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        // An unknown command is only printed and gives true here, while Bukkit's dispatchCommand
        // gives false.
        if (command == null) {
            print("[command] " + commandLine);
            return true;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
