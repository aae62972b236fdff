// Stand-in for the Minecraft server: loads the plug-in that plugin.yml names and runs console lines (see README.md).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Main {

    public static void main(String[] args) throws Exception {
        run(new File(args.length > 0 ? args[0] : "."), new BufferedReader(new InputStreamReader(System.in)));
    }

    @SuppressWarnings("unchecked")
    public static void run(File serverFolder, BufferedReader console) throws Exception {
        Bukkit.reset();
        Map<String, Object> description = new Yaml().load(Main.class.getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        ((Map<String, Object>) description.get("commands")).keySet().forEach(c -> Bukkit.commands.put(c, new Command(c)));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(serverFolder, "plugins/" + name));
        // An empty plug-in is entered under the name PlaceholderAPI, so getPlugin finds that name
        // while only a bare JavaPlugin stands behind it.
        Bukkit.getPluginManager().getPlugins().put("PlaceholderAPI", new JavaPlugin());
        Bukkit.getPluginManager().getPlugins().put(name, plugin);
        plugin.onEnable();
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.isBlank()) {
                    handle(line.trim(), line.trim().split("\\s+"));
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        plugin.onDisable();
    }

    private static void handle(String line, String[] words) throws ReflectiveOperationException {
        PluginManager events = Bukkit.getPluginManager();
        if (words[0].equals("wait")) {
            // Every ticker runs 20 times per requested second all at once, not spaced 50 ms apart
            // as on a real server.
            for (int tick = 0; tick < Integer.parseInt(words[1]) * 20; tick++) {
                Bukkit.tickers.forEach(Runnable::run);
            }
            return;
        }
        if (words[0].equals("join")) {
            Location spawn = new Location(new World("world"), 0, 64, 0, 0, 0);
            Player player = new Player(words[1], words.length > 4 ? location(spawn, words, 2) : spawn);
            Bukkit.players.put(player.getUniqueId(), player);
            events.callEvent(new PlayerJoinEvent(player));
            return;
        }
        Player player = words.length > 1 ? Bukkit.getPlayerExact(words[1]) : null;
        if (player == null && List.of("quit", "op", "move", "click", "as", "bar", "papi").contains(words[0])) {
            Bukkit.print("No player online named " + (words.length > 1 ? words[1] : "?"));
            return;
        }
        String rest = words.length > 2 ? line.split("\\s+", 3)[2] : "";
        switch (words[0]) {
            case "quit" -> {
                events.callEvent(new PlayerQuitEvent(player));
                player.setOnline(false);
                Bukkit.players.remove(player.getUniqueId());
            }
            case "op" -> player.setOp(true);
            case "move" -> {
                // The new location is set before the event fires, so the player already reports it
                // to listeners; on a real server the player is still at the old spot while
                // PlayerMoveEvent runs.
                player.setLocation(location(player.getLocation(), words, 2));
                events.callEvent(new PlayerMoveEvent(player));
            }
            case "click" -> {
                List<ItemStack> items = player.getInventory().getItems();
                events.callEvent(new PlayerInteractEvent(player,
                        words[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK,
                        new Block(location(player.getLocation(), words, 3)), items.isEmpty() ? null : items.get(0)));
            }
            case "as" -> Bukkit.dispatchCommand(player, rest);
            case "bar" -> Bukkit.bossBars.stream().filter(bar -> bar.getPlayers().contains(player))
                    .forEach(bar -> player.show("bossbar", bar.getTitle() + String.format(" (%.2f)", bar.getProgress())));
            case "papi" -> Bukkit.print(PlaceholderAPI.setPlaceholders(player, rest));
            default -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
        }
    }

    private static Location location(Location from, String[] words, int index) {
        return new Location(from.getWorld(),
                Double.parseDouble(words[index]), Double.parseDouble(words[index + 1]), Double.parseDouble(words[index + 2]),
                words.length > index + 4 ? Float.parseFloat(words[index + 3]) : from.getYaw(),
                words.length > index + 4 ? Float.parseFloat(words[index + 4]) : from.getPitch());
    }
}
