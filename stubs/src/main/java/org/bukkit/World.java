// Stand-in for Bukkit's World: keeps the items dropped on the ground.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {

    private final List<ItemStack> dropped = new ArrayList<>();

    public void dropItemNaturally(Location location, ItemStack item) {
        dropped.add(item);
        Server.OUT.println(item + " dropped on the ground at " + location);
    }

    public List<ItemStack> getDropped() {
        return dropped;
    }
}
