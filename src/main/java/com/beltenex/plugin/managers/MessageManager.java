/*
 * Reads messages.yml from the data folder, copying the bundled default when it is absent, and
 * turns keys into colored text; reload re-reads the file.
 */
package com.beltenex.plugin.managers;

import com.beltenex.plugin.BelteNex;
import com.beltenex.plugin.utils.ColorUtil;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageManager {

    private final BelteNex plugin;
    private FileConfiguration messages;

    public MessageManager(BelteNex plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        File messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(messagesFile);
    }

    public String get(String key, String... placeholders) {
        // A missing key yields the key text itself, and %prefix% is replaced before the caller's
        // placeholders.
        String message = messages.getString(key, key).replace("%prefix%", plugin.getConfigManager().getPrefix());
        // Arguments pair search text with replacement text, as in ("%time%", "01:30"); an odd last
        // argument is ignored, and & codes in the values are colored afterwards too.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            message = message.replace(placeholders[i], placeholders[i + 1]);
        }
        return ColorUtil.translate(message);
    }
}
