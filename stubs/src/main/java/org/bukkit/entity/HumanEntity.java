// Stand-in for Bukkit's HumanEntity: whoever clicks in an inventory.
package org.bukkit.entity;

public interface HumanEntity {
}
