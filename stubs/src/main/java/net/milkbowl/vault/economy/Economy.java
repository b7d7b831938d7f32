// Stand-in for Vault's Economy: keeps each player's balance in memory.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;

public class Economy {

    private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    /**
     * Returns nothing here, while Vault's depositPlayer returns an EconomyResponse.
     */
    public void depositPlayer(OfflinePlayer player, double amount) {
        double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
        Server.OUT.println(player.getName() + " is paid " + amount + ", balance " + balance);
    }

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }
}
