// Stand-in for Bukkit's PluginCommand: a command from plugin.yml's commands, run by its executor.
package org.bukkit.command;

import org.bukkit.entity.Player;

public class PluginCommand extends Command {

    private final String permission;
    private CommandExecutor executor;

    public PluginCommand(String name, String permission) {
        super(name);
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** The stand-in's players are not operators, so they lack every permission that a command names. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (executor == null) {
            sender.sendMessage("Unknown command.");
        } else if (permission != null && sender instanceof Player) {
            sender.sendMessage("You do not have permission to use this command.");
        } else {
            executor.onCommand(sender, this, label, args);
        }
    }
}
