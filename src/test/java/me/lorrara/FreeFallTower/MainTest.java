/*
 * Tests the FreeFallTower commands end to end. Each test builds a fresh server in a temporary
 * folder, puts an operator player in its world and loads Main, then drives the plug-in by
 * dispatching command lines, firing move events and advancing ticks. Results are checked through
 * the last chat reply, the saved config.yml and messages.yml, the armor stands and minecarts in
 * the world, and the vanilla commands the plug-in dispatched. The helpers type, move, named and
 * angle share the fields that load sets, so load has to run before any of them.
 */
package me.lorrara.FreeFallTower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Main as the stand-in server loads it from plugin.yml, an operator standing in block 10 64 -5 typing the commands.
class MainTest {

	/**
	 * A new empty folder for each test, so a config.yml saved in one test never carries into the
	 * next.
	 */
	@TempDir
	File folder;
	Server server;
	World world;
	Player player;
	Main main;

	@BeforeEach
	void load() throws Exception {
		server = new Server(folder);
		world = server.getWorld("world");
		// X 10.3 and Z -4.7 round down to block 10, -5; create is expected to save the block's
		// centre X 10.5, one block below the feet at Y 63.
		player = world.addEntity(new Player("Steve", new Location(world, 10.3, 64, -4.7)));
		player.setOp(true);
		// The cast holds only while plugin.yml names Main as the main class, because loadPlugin
		// creates whatever class that entry gives.
		main = (Main) server.getPluginManager().loadPlugin(Main.class.getClassLoader());
	}

	/**
	 * Messages pile up on the sender, so the last one is this command's reply only if the command
	 * sent one; a sender with no messages at all makes get(-1) throw.
	 */
	String type(CommandSender sender, String line) {
		server.dispatchCommand(sender, line);
		List<String> messages = sender.getMessages();
		return ChatColor.stripColor(messages.get(messages.size() - 1));
	}

	String type(String line) {
		return type(player, line);
	}

	void move(Location to) {
		Location from = player.getLocation();
		// The player is moved before the event is fired, so a listener already finds him at the
		// target; from is read first for that reason.
		player.teleport(to);
		server.getPluginManager().callEvent(new PlayerMoveEvent(player, from, to));
	}

	/**
	 * Only armor stands are searched, because the carts carry the tower's name too; the first
	 * match wins, and null means no stand has the name.
	 */
	Entity named(String name) {
		for (Entity entity : world.getEntities()) {
			if (entity.getType() == EntityType.ARMOR_STAND && name.equals(entity.getName())) {
				return entity;
			}
		}
		return null;
	}

	// The angle of a seat stand, such as t1, round its tower's base stand, t.
	double angle(String seat) {
		// substring(0, 1) takes the first letter as the base stand's name, so this helper fits
		// only one-letter towers such as t or u.
		Location at = named(seat).getLocation(), base = named(seat.substring(0, 1)).getLocation();
		assertEquals(2.5, Math.hypot(at.getX() - base.getX(), at.getZ() - base.getZ()), 1e-9);
		// atan2 gives -π to π; adding 2π and taking the remainder maps it to 0 up to 2π, so -π/2
		// becomes 3π/2.
		return (Math.atan2(at.getZ() - base.getZ(), at.getX() - base.getX()) + 2 * Math.PI) % (2 * Math.PI);
	}

	@Test
	void createSavesTheBaseAndEightSeats() {
		assertEquals("The tower t is created at Worldworld (X 10) (Y 64) Z (-5).", type("fft create t"));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(folder, "plugins/FreeFallTower/config.yml"));
		Location base = (Location) config.get("tower.t.location");
		assertEquals(10.5, base.getX());
		assertEquals(63, base.getY());
		assertSame(world, base.getWorld());
		Location seat8 = (Location) config.get("tower.t.t8.location");
		assertEquals(8.5, seat8.getX());
		assertEquals(-3.5, seat8.getZ());
		assertEquals(-135, seat8.getYaw());
		for (int seat = 1; seat <= 8; seat++) {
			assertTrue(config.get("tower.t.t" + seat + ".location") instanceof Location);
		}
	}

	@Test
	void spawnSeatsEightCartsAndTurnsThemRound() {
		type("fft create t");
		assertEquals("The tower t is spawned.", type("FreeFallTower spawn t"));
		List<Entity> carts = new ArrayList<>();
		for (Entity entity : world.getEntities()) {
			if (entity.getType() == EntityType.MINECART) {
				assertEquals("t", entity.getName());
				carts.add(entity);
			}
		}
		assertEquals(8, carts.size());
		assertNotNull(named("t"));
		for (int seat = 1; seat <= 8; seat++) {
			assertEquals(carts.subList(seat - 1, seat), named("t" + seat).getPassengers());
		}
		assertEquals(1, main.getConfig().getInt("tower.t.spawned"));
		// One tick is enough for the seats to be placed round the base: seat k sits at (k - 1) *
		// 0.75 radians, so t8 is at 5.25.
		server.tick(1);
		for (int seat = 1; seat <= 8; seat++) {
			assertEquals((seat - 1) * 0.75, angle("t" + seat), 1e-9);
		}
	}

	@Test
	void aPlayerMovingOntoTheFirstCartIsSeatedInIt() {
		type("fft create t");
		type("fft spawn t");
		// cart1 is read straight from Main, so this test depends on that field holding the first
		// tower cart.
		move(main.cart1.getLocation());
		server.tick(20);
		assertTrue(main.cart1.getPassengers().contains(player));
		// After 20 ticks the seated player faces yaw -90.
		assertEquals(-90, player.getLocation().getYaw());
		// a seated player who looks round is left in his seat as he is
		Location turned = player.getLocation();
		turned.setYaw(0);
		player.teleport(turned);
		server.tick(20);
		assertEquals(0, player.getLocation().getYaw());
	}

	@Test
	void setheightSavesTheHeight() {
		type("fft create t");
		assertEquals("The height of t is set to 12.", type("fft setheight t 12"));
		assertEquals(12, main.getConfig().getInt("tower.t.height"));
	}

	@Test
	void startLevitatesTheTowerAndTurnsTheSeats() {
		type("fft create t");
		player.teleport(new Location(world, 30, 64, -5));
		type("fft create u");
		type("fft spawn t");
		type("fft spawn u");
		type("fft setheight t 10");
		type("fft start t");
		// start sends its levitation effect as the first vanilla command, for all entities named
		// t.
		assertEquals("effect @e[name=t] minecraft:levitation 35 0", server.getVanillaCommands().get(0));
		assertEquals(1, main.getConfig().getInt("tower.t.start"));
		// For the first 301 ticks t1 keeps angle 0; ten ticks later it has turned past 0.2
		// radians, while u, never started, stays at 0.
		server.tick(301);
		assertEquals(0, angle("t1"), 1e-9);
		server.tick(10);
		assertTrue(angle("t1") > 0.2);
		assertEquals(0, angle("u1"), 1e-9);
	}

	@Test
	void removeKillsTheTowerAndDeleteForgetsIt() {
		type("fft create t");
		type("fft spawn t");
		type("fft setheight t 10");
		type("fft start t");
		move(player.getLocation());
		assertEquals("The tower t is removed.", type("fft remove t"));
		// Fifteen vanilla commands in all, counting start's levitation effect; the tenth kills the
		// stand t8.
		assertEquals(15, server.getVanillaCommands().size());
		assertEquals("minecraft:kill @e[type=Armor_stand,name=t8]", server.getVanillaCommands().get(9));
		assertEquals(0, main.getConfig().getInt("tower.t.spawned"));
		// nothing moves the removed tower's seats or seats a player in its cart any more
		Entity seat = named("t1"), cart = main.cart1;
		seat.teleport(new Location(world, 0, 0, 0));
		move(cart.getLocation());
		server.tick(400);
		assertEquals(0, seat.getLocation().getX());
		assertEquals(0, named("t").getLocation().getYaw());
		assertTrue(cart.getPassengers().isEmpty());
		type("fft spawn t");
		type("fft start t");
		// Spawning and starting again add just one command, the new levitation effect.
		assertEquals(16, server.getVanillaCommands().size());
		assertEquals("The tower t is deleted.", type("fft delete t"));
		// Ticks run after delete before config.yml is read back from disk, so the test shows that
		// delete saved the removal.
		server.tick(100);
		assertNull(YamlConfiguration.loadConfiguration(new File(folder, "plugins/FreeFallTower/config.yml")).get("tower.t"));
	}

	@Test
	void reloadReadsChangedMessages() throws Exception {
		File messages = new File(folder, "plugins/FreeFallTower/messages.yml");
		// The file is written before the first delete, yet the default text still comes back until
		// reload; the messages in use are those read at enable.
		Files.write(messages.toPath(), "no-tower: 'No %tower% here'".getBytes(StandardCharsets.UTF_8));
		assertEquals("The tower x does not exist.", type("fft delete x"));
		assertEquals("Succesfully reloaded!", type("fft reload"));
		assertEquals("No x here", type("fft delete x"));
	}

	@Test
	void onlyOperatorsAndPlayersGetIn() {
		type("fft");
		// A bare fft sends five usage lines, the last for delete.
		assertEquals(5, player.getMessages().size());
		assertEquals("/freefalltower delete [name]", ChatColor.stripColor(player.getMessages().get(4)));
		assertEquals("Only a player can use this command.", type(server.getConsoleSender(), "fft create t"));
		player.setOp(false);
		assertEquals("You do not have permission to use this command.", type("fft create t"));
		// A refused create saves nothing under tower.t.
		assertNull(main.getConfig().get("tower.t"));
	}

	@Test
	void commandsRefuseWhatDoesNotFit() throws Exception {
		for (String command : new String[] {"spawn x", "start x", "remove x", "delete x", "setheight x 10"}) {
			assertEquals("The tower x does not exist.", type("fft " + command));
		}
		for (String command : new String[] {"create", "spawn", "start", "remove", "delete"}) {
			assertEquals("/freefalltower " + command + " [name]", type("fft " + command));
		}
		assertEquals("/freefalltower setheight [name] [height]", type("fft setheight t"));
		type("fft create t");
		assertEquals("The tower t is already created.", type("fft create t"));
		assertEquals("The tower t is not spawned.", type("fft start t"));
		assertEquals("The tower t is not spawned.", type("fft remove t"));
		type("fft spawn t");
		assertEquals("The tower t is already spawned.", type("fft spawn t"));
		type("fft setheight t 9");
		assertEquals("Set a height of at least 10 for t first.", type("fft start t"));
		type("fft setheight t 10");
		type("fft start t");
		assertEquals("The tower t is already running.", type("fft start t"));
		// Only the one successful start sent a vanilla command; none of the refused commands sent
		// one.
		assertEquals(1, server.getVanillaCommands().size());
		// after a restart the spawned tower's stands are no longer the plug-in's to turn
		type("fft remove t");
		type("fft spawn t");
		// load builds a new server on the same folder, so the saved config comes back while the
		// world's stands do not.
		load();
		type("fft setheight t 10");
		assertEquals("The tower t is not spawned.", type("fft start t"));
		server.tick(400);
	}
}
