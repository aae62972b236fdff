// Stand-in for XSeries (shaded into BelteNex's jar): a material by its name, made into an item.
package com.cryptomorin.xseries;

import java.util.Optional;

import lombok.AllArgsConstructor;

import org.bukkit.inventory.ItemStack;

@AllArgsConstructor
public class XMaterial {

    private final String name;

    public static Optional<XMaterial> matchXMaterial(String name) {
        // Any non-blank name matches here; XSeries matches only known materials.
        return name == null || name.isBlank() ? Optional.empty() : Optional.of(new XMaterial(name.trim().toUpperCase()));
    }

    public ItemStack parseItem() {
        return new ItemStack(name);
    }
}
