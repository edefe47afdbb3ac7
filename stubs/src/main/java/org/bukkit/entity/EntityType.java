// Stand-in for the Bukkit server: the kinds of entity the plug-in meets.
package org.bukkit.entity;

public enum EntityType {
	ARMOR_STAND, MINECART, PLAYER
}
