// Stand-in for Bukkit's Inventory: numbered slots of item stacks, with a holder and a title.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;

/**
 * A class here, while Bukkit's Inventory is an interface.
 */
public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    /**
     * Fills stacks of the same item first, then empty slots. Returns what did not fit, by the index
     * of the argument it came from.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i];
            int left = stack.getAmount();
            for (boolean emptySlots : new boolean[] {false, true}) {
                for (int slot = 0; slot < items.length && left > 0; slot++) {
                    if (emptySlots ? items[slot] == null : items[slot] != null && items[slot].isSimilar(stack)) {
                        if (emptySlots) {
                            items[slot] = stack.withAmount(0);
                        }
                        // One stack limit serves every item here, while Bukkit uses each
                        // material's own maximum stack size.
                        int moved = Math.min(left, ItemStack.MAX_STACK - items[slot].getAmount());
                        items[slot].setAmount(items[slot].getAmount() + moved);
                        left -= moved;
                    }
                }
            }
            if (left < stack.getAmount()) {
                String owner = holder instanceof OfflinePlayer player ? player.getName() : title;
                // This printout is the stub's own; Bukkit's addItem prints nothing.
                Server.OUT.println(owner + " gets " + stack.withAmount(stack.getAmount() - left));
            }
            if (left > 0) {
                leftOver.put(i, stack.withAmount(left));
            }
        }
        return leftOver;
    }

    /** The title, then each slot that holds an item. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("\"" + title + "\"");
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                text.append("\n  slot ").append(i).append(": ").append(items[i]);
            }
        }
        return text.toString();
    }
}
