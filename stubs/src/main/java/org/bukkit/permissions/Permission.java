// Stand-in for the Bukkit server: a permission by its name.
package org.bukkit.permissions;

public class Permission {

	private final String name;

	public Permission(String name) {
		this.name = name;
	}
}
