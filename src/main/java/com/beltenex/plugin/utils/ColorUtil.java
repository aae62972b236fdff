/*
 * Turns &-prefixed color and format codes into Minecraft's section-sign codes.
 */
package com.beltenex.plugin.utils;

import net.md_5.bungee.api.ChatColor;

public class ColorUtil {

    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
