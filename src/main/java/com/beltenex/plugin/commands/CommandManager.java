/*
 * Handles /vn: the first argument picks a subcommand, matched case-insensitively, and every path
 * returns true so Bukkit never prints the plugin.yml usage text. wand gives a player a named blaze
 * rod, setzone turns the player's complete two-point selection into a saved zone, reload rereads
 * config and messages, info and help print message lines, and keyall drives the KeyAll cycle. Most
 * replies come from the message manager by key. A few fixed replies are built inline with color
 * codes.
 */
package com.beltenex.plugin.commands;

import com.beltenex.plugin.BelteNex;
import com.beltenex.plugin.data.AFKZone;
import com.beltenex.plugin.data.ZoneSelection;
import com.beltenex.plugin.utils.ColorUtil;
import com.cryptomorin.xseries.XMaterial;
import com.tcoded.folialib.FoliaLib;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class CommandManager implements CommandExecutor {

    private final BelteNex plugin;
    private final FoliaLib foliaLib;

    public CommandManager(BelteNex plugin, FoliaLib foliaLib) {
        this.plugin = plugin;
        this.foliaLib = foliaLib;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // With no arguments the sender gets the help text instead of an error.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "wand":
                return handleWand(sender);
            case "setzone":
                return handleSetZone(sender);
            case "reload":
                return handleReload(sender);
            case "info":
                return handleInfo(sender);
            case "keyall":
                return handleKeyAll(sender, args);
            case "help":
                sendHelp(sender);
                return true;
            // Unknown subcommands get the invalid-command message but still return true.
            default:
                sender.sendMessage(plugin.getMessageManager().get("commands.invalid_command"));
                return true;
        }
    }

    private boolean handleWand(CommandSender sender) {
        // The permission is checked before the player check, so a console sender without
        // permission sees the no-permission message.
        if (!sender.hasPermission("beltenex.admin")) {
            sender.sendMessage(plugin.getMessageManager().get("commands.no_permission"));
            return true;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorUtil.translate("&cOnly players can use this command."));
            return true;
        }

        Player player = (Player) sender;
        // The material is resolved through XMaterial. If it cannot be matched, the command ends
        // silently with no reply.
        ItemStack wand = XMaterial.matchXMaterial("BLAZE_ROD")
                .map(XMaterial::parseItem)
                .orElse(null);
        if (wand == null) {
            return true;
        }
        ItemMeta meta = wand.getItemMeta();
        meta.setDisplayName(ColorUtil.translate("&b&lZone Wand"));
        meta.setLore(Arrays.asList(
                ColorUtil.translate("&7Left Click: Set Point 1"),
                ColorUtil.translate("&7Right Click: Set Point 2")
        ));
        wand.setItemMeta(meta);

        // The inventory change runs on the thread that owns the player, as Folia requires. The
        // method returns true before the item is actually added.
        foliaLib.getScheduler().runAtEntity(player, (task) -> {
            player.getInventory().addItem(wand);
            player.sendMessage(plugin.getMessageManager().get("commands.wand_given"));
        });
        return true;
    }

    private boolean handleSetZone(CommandSender sender) {
        if (!sender.hasPermission("beltenex.admin")) {
            sender.sendMessage(plugin.getMessageManager().get("commands.no_permission"));
            return true;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorUtil.translate("&cOnly players can use this command."));
            return true;
        }

        Player player = (Player) sender;
        ZoneSelection selection = plugin.getZoneManager().getSelection(player.getUniqueId());

        // Both corners must already be set with the wand. Otherwise the player is told no zone is
        // selected and nothing is saved.
        if (!selection.isComplete()) {
            player.sendMessage(plugin.getMessageManager().get("commands.zone_not_selected"));
            return true;
        }

        // Every zone is created under the same fixed name, whatever area was selected.
        AFKZone zone = selection.createZone("MainAFKZone");
        plugin.getZoneManager().saveZone(zone);
        // The selection is dropped after saving, so the next setzone starts from a new selection.
        plugin.getZoneManager().removeSelection(player.getUniqueId());

        player.sendMessage(plugin.getMessageManager().get("commands.zone_saved"));
        return true;
    }

    private boolean handleReload(CommandSender sender) {
        if (!sender.hasPermission("beltenex.admin")) {
            sender.sendMessage(plugin.getMessageManager().get("commands.no_permission"));
            return true;
        }

        // Config is reloaded before messages, and the success reply is fetched afterwards so it
        // uses the reloaded text. Running cycles are not restarted. They look up stage configs
        // through the config manager on each use, so changed stage settings apply from their next
        // lookup.
        plugin.getConfigManager().reload();
        plugin.getMessageManager().reload();
        sender.sendMessage(plugin.getMessageManager().get("commands.reload_success"));
        return true;
    }

    private boolean handleInfo(CommandSender sender) {
        // No permission check is made here, so any sender can read the info lines.
        sender.sendMessage(plugin.getMessageManager().get("info.header"));
        sender.sendMessage(plugin.getMessageManager().get("info.plugin_name"));
        sender.sendMessage(plugin.getMessageManager().get("info.developer"));
        sender.sendMessage(plugin.getMessageManager().get("info.description"));
        sender.sendMessage(plugin.getMessageManager().get("info.footer"));
        return true;
    }

    private boolean handleKeyAll(CommandSender sender, String[] args) {
        // keyall uses its own permission node, separate from the admin node used by wand, setzone
        // and reload.
        if (!sender.hasPermission("beltenex.keyall")) {
            sender.sendMessage(plugin.getMessageManager().get("commands.no_permission"));
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(ColorUtil.translate("&cUsage: /vn keyall <now|skip|pause|resume>"));
            return true;
        }

        // The cycle is null when KeyAll was disabled at startup, and a reload does not create it.
        if (plugin.getKeyAllCycle() == null) {
            sender.sendMessage(ColorUtil.translate("&cKeyAll is disabled."));
            return true;
        }

        String action = args[1].toLowerCase();

        switch (action) {
            case "now":
                // triggerNow runs the current stage and then advances, so %stage% in the reply
                // shows the next stage. For example, triggering stage 4 reports stage 1.
                plugin.getKeyAllCycle().triggerNow();
                sender.sendMessage(plugin.getMessageManager().get("commands.keyall_triggered", "%stage%", String.valueOf(plugin.getKeyAllCycle().getCurrentStage())));
                break;

            case "skip":
                // Skipping advances without running the stage and restarts the countdown at the
                // new stage's interval.
                plugin.getKeyAllCycle().skipToNextStage();
                sender.sendMessage(plugin.getMessageManager().get("commands.keyall_skipped", "%stage%", String.valueOf(plugin.getKeyAllCycle().getCurrentStage())));
                break;

            case "pause":
                if (plugin.getKeyAllCycle().isPaused()) {
                    sender.sendMessage(plugin.getMessageManager().get("commands.keyall_already_paused"));
                    break;
                }
                // Pausing leaves the timer scheduled. tick returns early while the flag is set, so
                // the countdown freezes in place.
                plugin.getKeyAllCycle().setPaused(true);
                sender.sendMessage(plugin.getMessageManager().get("commands.keyall_paused"));
                break;

            case "resume":
                if (!plugin.getKeyAllCycle().isPaused()) {
                    sender.sendMessage(plugin.getMessageManager().get("commands.keyall_not_paused"));
                    break;
                }
                plugin.getKeyAllCycle().setPaused(false);
                sender.sendMessage(plugin.getMessageManager().get("commands.keyall_resumed"));
                break;

            default:
                // An unrecognised action repeats the usage line.
                sender.sendMessage(ColorUtil.translate("&cUsage: /vn keyall <now|skip|pause|resume>"));
                break;
        }

        return true;
    }

    private void sendHelp(CommandSender sender) {
        // The help keys are sent in a fixed order, one message per line.
        sender.sendMessage(plugin.getMessageManager().get("help.header"));
        sender.sendMessage(plugin.getMessageManager().get("help.wand"));
        sender.sendMessage(plugin.getMessageManager().get("help.setzone"));
        sender.sendMessage(plugin.getMessageManager().get("help.reload"));
        sender.sendMessage(plugin.getMessageManager().get("help.info"));
        sender.sendMessage(plugin.getMessageManager().get("help.keyall_now"));
        sender.sendMessage(plugin.getMessageManager().get("help.keyall_skip"));
        sender.sendMessage(plugin.getMessageManager().get("help.keyall_pause"));
        sender.sendMessage(plugin.getMessageManager().get("help.keyall_resume"));
        sender.sendMessage(plugin.getMessageManager().get("help.footer"));
    }
}
