// Stand-in for the Bukkit server: one world, the plug-in commands, a tick scheduler; vanilla commands are printed and kept, not run.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Holds one world named "world", and runs tasks only when tick is called rather than on its own
 * clock.
 */
public class Server {

	private final File folder;
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager(this);
	private final List<BukkitTask> tasks = new ArrayList<>();
	private final List<String> vanillaCommands = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		private final List<String> messages = new ArrayList<>();

		public void sendMessage(String message) {
			System.out.println("[Console] " + message);
			messages.add(message);
		}

		public List<String> getMessages() {
			return messages;
		}
	};
	private long currentTick;

	public Server(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
	}

	public File getFolder() {
		return folder;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public List<String> getVanillaCommands() {
		return vanillaCommands;
	}

	/**
	 * Any name that is no plug-in command is only printed and recorded and gives true, where
	 * Bukkit runs it or gives false when unknown.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = pluginManager.getCommand(words[0]);
		if (command == null) {
			System.out.println("[Vanilla] " + commandLine);
			return vanillaCommands.add(commandLine);
		}
		return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public BukkitTask schedule(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		BukkitTask task = new BukkitTask(plugin, runnable, currentTick + delay, period);
		tasks.add(task);
		return task;
	}

	public void cancelTasks(JavaPlugin plugin) {
		for (BukkitTask task : tasks) {
			if (task.getOwner() == plugin) {
				task.cancel();
			}
		}
	}

	// Runs the given number of ticks, 20 a second, each running the tasks that are due.
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			for (BukkitTask task : new ArrayList<>(tasks)) {
				task.runIfDue(currentTick);
			}
			tasks.removeIf(BukkitTask::isCancelled);
			currentTick++;
		}
	}
}
