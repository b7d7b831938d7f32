// Stand-in for Bukkit's Sound: the sounds that IceRewards plays.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP,
    ENTITY_EXPERIENCE_ORB_PICKUP
}
