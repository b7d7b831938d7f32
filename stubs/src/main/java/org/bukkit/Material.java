// Stand-in for Bukkit's Material: the item types that IceRewards uses.
package org.bukkit;

public enum Material {
    DIAMOND,
    PURPLE_STAINED_GLASS_PANE,
    MAGENTA_STAINED_GLASS_PANE,
    CLOCK,
    SUNFLOWER,
    NETHER_STAR
}
