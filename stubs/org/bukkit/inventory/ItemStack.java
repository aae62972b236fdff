// Stand-in for the Bukkit API: an item of one material, with its meta.
package org.bukkit.inventory;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.bukkit.inventory.meta.ItemMeta;

@Getter
@Setter
@ToString
@RequiredArgsConstructor
public class ItemStack {

    private final String type;
    /**
     * Shared here; Bukkit's getItemMeta returns a copy.
     */
    private ItemMeta itemMeta = new ItemMeta();
}
