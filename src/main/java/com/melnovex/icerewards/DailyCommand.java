/*
 * Handles the daily claim command for players. It asks RewardManager.claimDaily to check the
 * cooldown, advance the streak and pay out, then turns the returned ClaimResult into chat messages
 * read from the plugin config. A cooldown sends one message giving the wait. A success may send a
 * streak-reset notice, always sends the claimed line, and on a milestone day adds a milestone line
 * and a level-up sound.
 */
package com.melnovex.icerewards;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DailyCommand implements CommandExecutor {

    private final IceRewards plugin;
    private final RewardManager rewardManager;

    public DailyCommand(IceRewards plugin, RewardManager rewardManager) {
        this.plugin = plugin;
        this.rewardManager = rewardManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders cannot claim, so they get a fixed reply and no
        // reward logic runs.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Players only.");
            return true;
        }

        String prefix = color(plugin.getConfig().getString("messages.prefix"));
        RewardManager.ClaimResult result = rewardManager.claimDaily(player);

        if (result.status == RewardManager.Status.COOLDOWN) {
            String msg = color(plugin.getConfig().getString("messages.already-claimed"))
                    .replace("%time%", RewardManager.formatDuration(result.remainingMs));
            player.sendMessage(prefix + msg);
            return true;
        }

        if (result.streakReset) {
            player.sendMessage(prefix + color(plugin.getConfig().getString("messages.streak-reset")));
        }

        String claimedMsg = color(plugin.getConfig().getString("messages.claimed"))
                .replace("%streak%", String.valueOf(result.streak))
                .replace("%money%", String.valueOf((long) result.money))
                .replace("%diamonds%", String.valueOf(result.diamonds))
                .replace("%xp%", String.valueOf(result.xp));
        player.sendMessage(prefix + claimedMsg);

        if (result.milestone) {
            String milestoneMsg = color(plugin.getConfig().getString("messages.milestone"))
                    .replace("%streak%", String.valueOf(result.streak));
            // Unlike the other messages, this one is sent without the prefix.
            player.sendMessage(milestoneMsg);
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
        }

        return true;
    }

    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s == null ? "" : s);
    }
}
