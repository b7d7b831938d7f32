/*
 * Builds a per-player chest menu with three reward buttons, for hourly, daily and weekly rewards,
 * whose text comes from the plugin config and from the player's cooldowns in RewardManager. build
 * creates the inventory with a RewardsHolder, draws a glass-pane border, then places the three
 * buttons at fixed slots. Each button reads the player's remaining time. Zero or less shows a
 * claim prompt, and anything else shows a formatted countdown. The daily button also previews what
 * RewardCalculator would grant on the next streak day.
 */
package com.melnovex.icerewards;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the rewards GUI. The inventory's holder is a RewardsHolder.
 */
public class RewardsMenu {

    // Slot positions inside the chest (default size 27 slots = 3 rows of 9).
    public static final int HOURLY_SLOT = 11;
    /**
     * With 27 slots, 11, 13 and 15 fall in the middle row at columns 2, 4 and 6, inside the border
     * that build draws.
     */
    public static final int DAILY_SLOT = 13;
    public static final int WEEKLY_SLOT = 15;

    private final IceRewards plugin;
    private final RewardManager rewardManager;

    public RewardsMenu(IceRewards plugin, RewardManager rewardManager) {
        this.plugin = plugin;
        this.rewardManager = rewardManager;
    }

    /** Builds a fresh menu for one specific player. */
    public Inventory build(Player player) {
        String title = color(plugin.getConfig().getString("gui.title"));
        // Falls back to 27 when gui.size is absent; the row and column arithmetic below assumes
        // the size is a whole number of 9-slot rows.
        int size = plugin.getConfig().getInt("gui.size", 27);

        // Each menu gets its own RewardsHolder, which is how an inventory is marked as this
        // rewards GUI.
        Inventory inv = plugin.getServer().createInventory(new RewardsHolder(), size, title);

        // Decorative border of alternating glass panes.
        ItemStack borderA = paneItem(Material.PURPLE_STAINED_GLASS_PANE, " ");
        ItemStack borderB = paneItem(Material.MAGENTA_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < size; i++) {
            // Selects the top row, the bottom row, and the first and last columns; for 27 slots
            // that is 0–8, 18–26, 9 and 17.
            if (i < 9 || i >= size - 9 || i % 9 == 0 || i % 9 == 8) {
                // Colour alternates by slot parity, so slot 9 gets the magenta pane and slot 18
                // the purple one.
                inv.setItem(i, i % 2 == 0 ? borderA : borderB);
            }
        }

        // Buttons are set after the border, so any button slot that lands on a border cell
        // replaces the pane.
        inv.setItem(HOURLY_SLOT, buildHourlyItem(player));
        inv.setItem(DAILY_SLOT, buildDailyItem(player));
        inv.setItem(WEEKLY_SLOT, buildWeeklyItem(player));
        return inv;
    }

    private ItemStack buildHourlyItem(Player player) {
        long remaining = rewardManager.hourlyRemaining(player);
        // A remaining time of zero or negative means the cooldown has passed.
        boolean claimable = remaining <= 0;
        double money = plugin.getConfig().getDouble("hourly.money");
        int diamonds = plugin.getConfig().getInt("hourly.diamonds");
        int xp = plugin.getConfig().getInt("hourly.xp");

        List<String> lore = new ArrayList<>();
        lore.add(color("&7A small reward, every hour."));
        lore.add("");
        // The cast drops any fraction, so a configured 12.75 is shown as 12 coins.
        lore.add(color("&f+" + (long) money + " coins"));
        // Diamond and XP lines are left out when their amount is zero or negative.
        if (diamonds > 0) lore.add(color("&f+" + diamonds + " diamonds"));
        if (xp > 0) lore.add(color("&f+" + xp + " xp levels"));
        lore.add("");
        lore.add(claimable ? color("&a&lCLICK TO CLAIM")
                : color("&cAvailable in " + RewardManager.formatDuration(remaining)));

        return buildItem(Material.CLOCK, color("&d&lHourly Reward"), lore, claimable);
    }

    private ItemStack buildDailyItem(Player player) {
        long remaining = rewardManager.dailyRemaining(player);
        boolean claimable = remaining <= 0;
        int streak = rewardManager.currentStreak(player);
        // "Next claim" stats are previewed for streak + 1.
        RewardCalculator.Reward preview = RewardCalculator.calculate(plugin.getConfig(), streak + 1);

        List<String> lore = new ArrayList<>();
        lore.add(color("&7Claim once every 24h."));
        lore.add(color("&7Rewards grow with your streak!"));
        lore.add("");
        lore.add(color("&fCurrent streak: &d" + streak + " days"));
        lore.add("");
        lore.add(color("&fNext claim: &f+" + (long) preview.money + " coins, +" + preview.diamonds
                + " diamonds, +" + preview.xp + " xp"));
        if (preview.milestone) lore.add(color("&5&lMILESTONE DAY!"));
        lore.add("");
        lore.add(claimable ? color("&a&lCLICK TO CLAIM")
                : color("&cAvailable in " + RewardManager.formatDuration(remaining)));

        return buildItem(Material.SUNFLOWER, color("&d&lDaily Reward"), lore, claimable);
    }

    private ItemStack buildWeeklyItem(Player player) {
        long remaining = rewardManager.weeklyRemaining(player);
        boolean claimable = remaining <= 0;
        double money = plugin.getConfig().getDouble("weekly.money");
        int diamonds = plugin.getConfig().getInt("weekly.diamonds");
        int xp = plugin.getConfig().getInt("weekly.xp");

        List<String> lore = new ArrayList<>();
        lore.add(color("&7A big payout, once a week."));
        lore.add("");
        lore.add(color("&f+" + (long) money + " coins"));
        // Unlike the hourly button, these lines are shown even when the amount is 0.
        lore.add(color("&f+" + diamonds + " diamonds"));
        lore.add(color("&f+" + xp + " xp levels"));
        lore.add("");
        lore.add(claimable ? color("&a&lCLICK TO CLAIM")
                : color("&cAvailable in " + RewardManager.formatDuration(remaining)));

        return buildItem(Material.NETHER_STAR, color("&d&lWeekly Reward"), lore, claimable);
    }

    // --- item-building helpers ---

    private ItemStack buildItem(Material material, String name, List<String> lore, boolean glow) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack paneItem(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // A name of " " still runs through color and stays a single space, which replaces the
        // pane's default name.
        meta.setDisplayName(color(name));
        item.setItemMeta(meta);
        return item;
    }

    private String color(String s) {
        // A null input, such as a missing gui.title, is turned into an empty string before the &
        // codes are translated.
        return ChatColor.translateAlternateColorCodes('&', s == null ? "" : s);
    }
}
