/*
 * Opens the rewards menu for the player who runs the command; the console or any other non-player
 * sender gets a refusal and no menu.
 */
package com.melnovex.icerewards;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /rewards and /reward. Opens the rewards menu for the player who typed it.
 */
public class RewardsCommand implements CommandExecutor {

    private final RewardsMenu menu;

    public RewardsCommand(RewardsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Players only.");
            return true;
        }

        // Builds a new menu for this player on each call.
        player.openInventory(menu.build(player));
        return true;
    }
}
