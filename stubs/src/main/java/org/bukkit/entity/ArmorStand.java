// Stand-in for the Bukkit server: an armor stand; with no renderer or physics here, its looks and gravity change nothing.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends Entity {

	public ArmorStand(Location location) {
		super(EntityType.ARMOR_STAND, location);
	}

	/**
	 * These setters do nothing in this stub, unlike Bukkit, where they change the stand.
	 */
	public void setVisible(boolean visible) {
	}

	public void setGravity(boolean gravity) {
	}

	public void setInvulnerable(boolean invulnerable) {
	}
}
