// Stand-in for the Bukkit server: its console. Loads the plug-in jar named as the argument, with one world and one player,
// and reads lines from standard input: /command (the player types it), tick N, move X Y Z, op, entities, or a console command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class ServerConsole {

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		World world = server.getWorld("world");
		Player player = world.addEntity(new Player("Steve", new Location(world, 0, 64, 0)));
		server.getPluginManager().loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, ServerConsole.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			try {
				if (line.startsWith("/")) {
					server.dispatchCommand(player, line.substring(1));
				} else if (words[0].equals("tick")) {
					server.tick(Integer.parseInt(words[1]));
				} else if (words[0].equals("move")) {
					Location from = player.getLocation();
					player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
					server.getPluginManager().callEvent(new PlayerMoveEvent(player, from, player.getLocation()));
				} else if (words[0].equals("op")) {
					player.setOp(true);
				} else if (words[0].equals("entities")) {
					for (Entity entity : world.getEntities()) {
						Location at = entity.getLocation();
						List<String> passengers = new ArrayList<>();
						for (Entity passenger : entity.getPassengers()) {
							passengers.add(passenger.getName());
						}
						System.out.printf("%s %s %.2f %.2f %.2f yaw %.1f passengers %s%n", entity.getType(), entity.getName(), at.getX(), at.getY(), at.getZ(), at.getYaw(), passengers);
					}
				} else if (!line.trim().isEmpty()) {
					server.dispatchCommand(server.getConsoleSender(), line.trim());
				}
			} catch (RuntimeException e) {
				System.out.println("An internal error occurred: " + e);
			}
		}
	}
}
