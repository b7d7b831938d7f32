// Stand-in for Bukkit's Player: keeps what the player is sent and given, and prints it as the player would see it.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Player implements CommandSender, HumanEntity, OfflinePlayer, InventoryHolder {

    private final String name;
    private final UUID uniqueId;
    private final World world;
    private final Location location = new Location(0, 64, 0);
    private final Inventory inventory = new Inventory(this, 36, "Inventory");
    private final List<String> messages = new ArrayList<>();
    private Inventory openInventory;
    private int level;

    /** The UUID comes from the name, so that the same name finds the same record after a restart. */
    public Player(String name, World world) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Server.OUT.println(name + " reads: " + message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Server.OUT.println(name + " hears " + sound);
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void giveExpLevels(int amount) {
        level += amount;
        Server.OUT.println(name + " gains " + amount + " xp levels, now level " + level);
    }

    public int getLevel() {
        return level;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Server.OUT.println(name + " opens " + inventory);
    }

    /** The inventory that the player has open: the player's own when no other is. */
    public Inventory getOpenInventory() {
        return openInventory == null ? inventory : openInventory;
    }
}
