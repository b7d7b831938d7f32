package com.melnovex.icerewards;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /icerewards. "reload" reads config.yml again; every value is read from getConfig() where
 * it is used, so the change takes effect at once.
 */
public class AdminCommand implements CommandExecutor {

    private final IceRewards plugin;

    public AdminCommand(IceRewards plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadConfig();
            sender.sendMessage("IceRewards config reloaded.");
            return true;
        }

        sender.sendMessage("Usage: /icerewards reload");
        return true;
    }
}
