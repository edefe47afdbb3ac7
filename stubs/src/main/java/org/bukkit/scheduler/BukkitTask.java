// Stand-in for the Bukkit server: a scheduled repeating task, run when due until cancelled.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's BukkitTask is an interface; this stub is a class driven through runIfDue.
 */
public class BukkitTask {

	private final JavaPlugin owner;
	private final Runnable runnable;
	private final long period;
	private long due;
	private boolean cancelled;

	public BukkitTask(JavaPlugin owner, Runnable runnable, long due, long period) {
		this.owner = owner;
		this.runnable = runnable;
		this.due = due;
		this.period = period;
	}

	public JavaPlugin getOwner() {
		return owner;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}

	public void runIfDue(long tick) {
		if (!cancelled && tick >= due) {
			due = tick + period;
			runnable.run();
		}
	}
}
