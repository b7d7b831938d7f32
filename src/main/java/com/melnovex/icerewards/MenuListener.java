/*
 * Turns clicks in the rewards menu into claims. Any click in an inventory whose holder is a
 * RewardsHolder is cancelled. A click on the hourly, daily or weekly slot calls the matching
 * RewardManager claim and reports the ClaimResult with config messages and sounds. After a claim
 * attempt, whatever its status, the open inventory is refilled from RewardsMenu.build so its items
 * reflect the new cooldowns and streak. Clicks on any other slot stop after the cancel.
 */
package com.melnovex.icerewards;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class MenuListener implements Listener {

    private final IceRewards plugin;
    private final RewardManager rewardManager;
    private final RewardsMenu menu;

    public MenuListener(IceRewards plugin, RewardManager rewardManager, RewardsMenu menu) {
        this.plugin = plugin;
        this.rewardManager = rewardManager;
        this.menu = menu;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Only the menu's custom holder type identifies it, so other inventories pass through
        // untouched.
        if (!(event.getInventory().getHolder() instanceof RewardsHolder)) return;

        // Cancelling before the slot check means no item can be taken from or placed into the
        // menu, including by clicks in the player's own inventory below it.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player player)) return;

        // Raw slots number the top inventory first, so the menu's slot constants match only clicks
        // in the menu itself, not the same index in the player's inventory.
        int slot = event.getRawSlot();
        String prefix = color(plugin.getConfig().getString("messages.prefix"));

        if (slot == RewardsMenu.HOURLY_SLOT) {
            RewardManager.ClaimResult result = rewardManager.claimHourly(player);
            if (result.status == RewardManager.Status.SUCCESS) {
                String msg = color(plugin.getConfig().getString("messages.hourly-claimed"))
                        .replace("%money%", String.valueOf((long) result.money))
                        .replace("%diamonds%", String.valueOf(result.diamonds));
                player.sendMessage(prefix + msg);
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
            } else {
                // Any non-SUCCESS status is treated as a cooldown and reports remainingMs.
                String msg = color(plugin.getConfig().getString("messages.hourly-cooldown"))
                        .replace("%time%", RewardManager.formatDuration(result.remainingMs));
                player.sendMessage(prefix + msg);
            }
        } else if (slot == RewardsMenu.DAILY_SLOT) {
            RewardManager.ClaimResult result = rewardManager.claimDaily(player);
            if (result.status == RewardManager.Status.SUCCESS) {
                if (result.streakReset) {
                    player.sendMessage(prefix + color(plugin.getConfig().getString("messages.streak-reset")));
                }
                String msg = color(plugin.getConfig().getString("messages.claimed"))
                        .replace("%streak%", String.valueOf(result.streak))
                        .replace("%money%", String.valueOf((long) result.money))
                        .replace("%diamonds%", String.valueOf(result.diamonds))
                        .replace("%xp%", String.valueOf(result.xp));
                player.sendMessage(prefix + msg);
                // A milestone gets the milestone line, without prefix, and the level-up sound. An
                // ordinary daily claim gets the orb pickup sound, which the daily command does not
                // play.
                if (result.milestone) {
                    String milestoneMsg = color(plugin.getConfig().getString("messages.milestone"))
                            .replace("%streak%", String.valueOf(result.streak));
                    player.sendMessage(milestoneMsg);
                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
                } else {
                    player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
                }
            } else {
                String msg = color(plugin.getConfig().getString("messages.already-claimed"))
                        .replace("%time%", RewardManager.formatDuration(result.remainingMs));
                player.sendMessage(prefix + msg);
            }
        } else if (slot == RewardsMenu.WEEKLY_SLOT) {
            RewardManager.ClaimResult result = rewardManager.claimWeekly(player);
            if (result.status == RewardManager.Status.SUCCESS) {
                String msg = color(plugin.getConfig().getString("messages.weekly-claimed"))
                        .replace("%money%", String.valueOf((long) result.money))
                        .replace("%diamonds%", String.valueOf(result.diamonds))
                        .replace("%xp%", String.valueOf(result.xp));
                player.sendMessage(prefix + msg);
                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
            } else {
                String msg = color(plugin.getConfig().getString("messages.weekly-cooldown"))
                        .replace("%time%", RewardManager.formatDuration(result.remainingMs));
                player.sendMessage(prefix + msg);
            }
        } else {
            // Returning here skips the refresh, so clicks on empty slots do not rebuild the menu.
            return;
        }

        // The items are copied into the inventory that is already open rather than opening the
        // freshly built one, which keeps the player's current view and its RewardsHolder in place.
        event.getInventory().clear();
        Inventory refreshed = menu.build(player);
        for (int i = 0; i < refreshed.getSize(); i++) {
            event.getInventory().setItem(i, refreshed.getItem(i));
        }
    }

    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s == null ? "" : s);
    }
}
