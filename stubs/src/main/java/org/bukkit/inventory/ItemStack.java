// Stand-in for Bukkit's ItemStack: a material, an amount, a name and lore.
package org.bukkit.inventory;

import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    /** Every material that IceRewards uses stacks up to 64. */
    public static final int MAX_STACK = 64;

    private final Material type;
    private int amount;
    private String displayName;
    private List<String> lore;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy: changes reach the item only through setItemMeta. */
    public ItemMeta getItemMeta() {
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName(displayName);
        meta.setLore(lore);
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName();
        lore = meta.getLore() == null ? null : List.copyOf(meta.getLore());
    }

    /** The same item but for its amount. */
    public boolean isSimilar(ItemStack other) {
        return type == other.type && Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore);
    }

    public ItemStack withAmount(int newAmount) {
        ItemStack copy = new ItemStack(type, newAmount);
        copy.displayName = displayName;
        copy.lore = lore;
        return copy;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (displayName == null ? "" : " \"" + displayName + "\"")
                + (lore == null ? "" : " " + lore);
    }
}
