/*
 * Marker holder whose type lets MenuListener recognise rewards menu inventories; it holds no
 * inventory itself.
 */
package com.melnovex.icerewards;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class RewardsHolder implements InventoryHolder {
    @Override
    public Inventory getInventory() {
        return null;
    }
}
