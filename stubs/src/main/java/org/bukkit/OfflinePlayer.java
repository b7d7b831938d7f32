// Stand-in for Bukkit's OfflinePlayer: the player that Vault pays.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();
}
