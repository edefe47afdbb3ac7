// Stand-in for the Bukkit server: a task the plug-in schedules on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	private BukkitTask task;

	public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
		task = plugin.getServer().schedule(plugin, this, delay, period);
		return task;
	}

	public void cancel() {
		task.cancel();
	}
}
