// Stand-in for the Bukkit API: an online player; its titles, action bars, sounds and items are printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class Player extends CommandSender {

    private final UUID uniqueId;
    private final Inventory inventory = new Inventory();
    private Location location;
    private boolean online = true;

    public Player(String name, Location location) {
        super(name, false);
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    /**
     * Fade times are ignored and the texts are only printed, unlike Bukkit, which fades the title
     * in, holds it and fades it out over those tick counts.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title", title + " / " + subtitle);
    }

    public void playSound(String sound) {
        show("sound", sound);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            show(type.name().toLowerCase(), TextComponent.toLegacyText(components));
        }
    }

    @Getter
    public class Inventory {

        private final List<ItemStack> items = new ArrayList<>();

        public void addItem(ItemStack item) {
            items.add(item);
            show("item", item.toString());
        }
    }
}
