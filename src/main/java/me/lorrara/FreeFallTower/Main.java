/*
 * Runs a Bukkit plugin whose single command, under two names, builds and drives free-fall tower
 * rides made of invisible armor stands carrying minecarts. The create subcommand stores a base
 * location and eight seat locations in config.yml under tower.<name>. The spawn subcommand reads
 * those locations, spawns the entities, and starts a per-tick Tower task that keeps the seats on a
 * circle around the base. The start subcommand lifts the base and carts with levitation, then
 * turns the circle and the base for one revolution. The config keys spawned, start, height, y and
 * y2, plus the towers map, are the state the subcommands share, so the usual order is create,
 * setheight (at least 10), spawn, start, and then remove or delete.
 */
package me.lorrara.FreeFallTower;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Main extends JavaPlugin{
	
	/**
	 * Only players who hold this node get past the permission check in onCommand; console senders
	 * are refused earlier, before permissions are checked.
	 */
	Permission perm1 = new Permission("freefalltower.admin");

	/**
	 * Each spawn overwrites these with the newest tower's entities. Each running Tower keeps its
	 * own copies, captured when it is built, so several towers can coexist.
	 */
	ArmorStand cas,cas1,cas2,cas3,cas4,cas5,cas6,cas7,cas8;
	Entity cart1,cart2,cart3,cart4,cart5,cart6,cart7,cart8;
	/**
	 * Seed values that every new Tower copies: rotatie is the circle angle in radians, r is the
	 * seat radius in blocks, and yaw1 is the first seat's facing. The -90 matches the yaw that
	 * create stores for seat 1.
	 */
	double rotatie = 0;
	double r = 2.5;
	float yaw1 = -90;
	
	public static Main main;
	public static File fmessages;
	/**
	 * Loaded from the data folder in onEnable; every player-facing text except the usage lines
	 * comes from here, with %tower% and similar placeholders replaced.
	 */
	public static YamlConfiguration messages;
	
	List<Player> lp1 = new ArrayList<>();
	/**
	 * Keyed by tower name, holding only towers spawned since this plugin instance started. start
	 * refuses a tower missing from here even when config says it is spawned.
	 */
	Map<String, Tower> towers = new HashMap<>();
	
	// The task that turns a spawned tower's seats round its own base by its own rotatie and yaw1, which start advances.
	// It holds the tower's seat listener and tasks, by tower name in towers.
	abstract class Tower extends BukkitRunnable {
		/**
		 * These initializers read the outer fields at the moment a Tower is constructed, so spawn
		 * must assign Main.cas before it builds the Tower. Later changes to the outer fields do
		 * not reach an existing Tower.
		 */
		ArmorStand cas = Main.this.cas;
		double rotatie = Main.this.rotatie;
		float yaw1 = Main.this.yaw1;
		/**
		 * Registered as an event listener by spawn and unregistered by stop.
		 */
		MoveEvent seater = new MoveEvent();
		/**
		 * Collects every repeating task started for this tower by spawn and start, so that stop
		 * can cancel them all together.
		 */
		List<BukkitTask> tasks = new ArrayList<>();
	}
	
	// Stops a spawned tower's seat listener and tasks, so that none runs on after remove or delete.
	void stop(String name) {
		// Removing the entry first makes a second stop for the same name do nothing. A name that
		// was never spawned in this session is ignored.
		Tower tower = towers.remove(name);
		if (tower != null) {
			HandlerList.unregisterAll(tower.seater);
			if (tower.seater.seatTask != null) {
				tower.seater.seatTask.cancel();
			}
			for (BukkitTask task : tower.tasks) {
				task.cancel();
			}
		}
	}
	
	/**
	 * Both command names share this class as executor. saveResource with false writes the bundled
	 * defaults only when the files are absent, so edited files survive a restart.
	 */
	public void onEnable() {
		getCommand("FreeFallTower").setExecutor(this);
		getCommand("fft").setExecutor(this);
		saveResource("config.yml", false);
		saveResource("messages.yml", false);
		fmessages = new File(this.getDataFolder(), "messages.yml");
		messages = YamlConfiguration.loadConfiguration(fmessages);
	}
	
    /**
     * Every path returns false, including success. Bukkit takes false to mean misuse and may echo
     * the command's usage text after the plugin's own messages.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	// Read before the sender is checked, because the console branch needs it.
    	String noplayer = messages.getString("no-player");
    	if (cmd.getName().equalsIgnoreCase("FreeFallTower") || cmd.getName().equalsIgnoreCase("fft")) {
    		if (!(sender instanceof Player)) {
    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noplayer));
    		}else {
    			Player p = (Player) sender;
    			if (!p.hasPermission(perm1)) {
					String noperm = messages.getString("no-permission");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
					return false;
    			}
    			// With no subcommand, prints the usage lines; setheight and reload exist but are
    			// not listed here.
    			if (args.length == 0) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/freefalltower create [name]"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4/freefalltower spawn [name]"));
					
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/freefalltower start [name]"));
					
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4/freefalltower remove [name]"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/freefalltower delete [name]"));
					return false;
    			}	
    			// The subcommand blocks are separate ifs rather than else-ifs, but at most one
    			// matches because each compares args[0] against a different word.
    			if(args[0].equalsIgnoreCase("create")) {
    				if (args.length != 2) {
    					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/freefalltower create [name]"));
    				}else {
    					String alreadycreated = messages.getString("already-created").replace("%tower%", args[1]);
    					// getString on an existing section yields a non-null string, so this works
    					// as an existence test for tower.<name>.
    					if (this.getConfig().getString("tower."+args[1]) != null) {
    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', alreadycreated));
    					}else {
    						World world = p.getWorld();
    						// The +0.5 centres the base on its block, and baseY sits one block
    						// below the player's feet. With the player at block (10, 64, 20), the
    						// base goes to (10.5, 63, 20.5).
    						double baseX = p.getLocation().getBlockX() + 0.5;
    						int baseY = p.getLocation().getBlockY() -1;
    						double baseZ = p.getLocation().getBlockZ() + 0.5;

    						Location loc = new Location(world, baseX, baseY, baseZ);
    						// Eight seat spots sit two blocks out from the base, each with a fixed
    						// yaw. These are only starting spots: the Tower task moves every seat
    						// onto its own circle position on the first tick.
    						Location loc1 = new Location(world, baseX+2, baseY, baseZ,-90,0);
    						Location loc2 = new Location(world, baseX+2, baseY, baseZ+1,-45,0);
    						Location loc3 = new Location(world, baseX+2, baseY, baseZ-1,0,0);
    						Location loc4 = new Location(world, baseX, baseY, baseZ+2,45,0);
    						Location loc5 = new Location(world, baseX+1, baseY, baseZ+2,90,0);
    						Location loc6 = new Location(world, baseX-1, baseY, baseZ+2,135,0);
    						Location loc7 = new Location(world, baseX-2, baseY, baseZ,180,0);
    						Location loc8 = new Location(world, baseX-2, baseY, baseZ+1,-135,0);
    						getConfig().set("tower."+args[1]+".location", loc);
    						getConfig().set("tower."+args[1]+"."+args[1]+"1"+".location", loc1);
    						getConfig().set("tower."+args[1]+"."+args[1]+"2"+".location", loc2);
    						getConfig().set("tower."+args[1]+"."+args[1]+"3"+".location", loc3);
    						getConfig().set("tower."+args[1]+"."+args[1]+"4"+".location", loc4);
    						getConfig().set("tower."+args[1]+"."+args[1]+"5"+".location", loc5);
    						getConfig().set("tower."+args[1]+"."+args[1]+"6"+".location", loc6);
    						getConfig().set("tower."+args[1]+"."+args[1]+"7"+".location", loc7);
    						getConfig().set("tower."+args[1]+"."+args[1]+"8"+".location", loc8);
    						// A height of 0 makes start refuse until setheight stores 10 or more.
    						// start and spawned are 0/1 flags that later subcommands read.
    						getConfig().set("tower."+args[1]+".height", 0);
    						getConfig().set("tower."+args[1]+".start", 0);
    						getConfig().set("tower."+args[1]+".spawned", 0);
    						getConfig().set("tower."+args[1]+".world",p.getLocation().getWorld().getName());
    						getConfig().set("tower."+args[1]+".x",p.getLocation().getBlockX());
    						// y is the player's block Y, one above the stored base Y. The base
    						// therefore counts as "down" while its block Y is at or below this
    						// value.
    						getConfig().set("tower."+args[1]+".y",p.getLocation().getBlockY());
    						getConfig().set("tower."+args[1]+".z",p.getLocation().getBlockZ());
    						saveConfig();
    						String towercreated = messages.getString("tower-created").replace("%tower%", args[1]).replace("%location%","World"+p.getWorld()+" (X "+p.getLocation().getBlockX()+") (Y "+p.getLocation().getBlockY()+") Z ("+ p.getLocation().getBlockZ()+")");
    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', towercreated));							
    					}
    				}
    			}   
    			if(args[0].equalsIgnoreCase("spawn")) {
    				if (args.length != 2) {
    					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/freefalltower spawn [name]"));
    				}else {
    					String notower = messages.getString("no-tower").replace("%tower%", args[1]);
    					String alreadyspawned = messages.getString("already-spawned").replace("%tower%", args[1]);
    					// spawn needs a tower made by create and not already marked spawned. The
    					// flag is saved before any entity appears, so a second spawn is refused
    					// right away.
    					if (this.getConfig().getString("tower."+args[1]) == null) {
    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', notower));
    						return false;
    					}
    					if (this.getConfig().getInt("tower."+args[1]+".spawned") == 1) {
    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', alreadyspawned));
    						return false;
    					}
    					this.getConfig().set("tower."+args[1]+".spawned", 1);
    					saveConfig();
    					
    					// These casts depend on create having saved Location objects, which the
    					// Bukkit config serializes and deserializes.
    					Location loc = (Location) this.getConfig().get("tower."+args[1]+".location");
    					Location loc1 = (Location) this.getConfig().get("tower."+args[1]+"."+args[1]+"1"+".location");
    					Location loc2 = (Location) this.getConfig().get("tower."+args[1]+"."+args[1]+"2"+".location");
    					Location loc3 = (Location) this.getConfig().get("tower."+args[1]+"."+args[1]+"3"+".location");
    					Location loc4 = (Location) this.getConfig().get("tower."+args[1]+"."+args[1]+"4"+".location");
    					Location loc5 = (Location) this.getConfig().get("tower."+args[1]+"."+args[1]+"5"+".location");
    					Location loc6 = (Location) this.getConfig().get("tower."+args[1]+"."+args[1]+"6"+".location");
    					Location loc7 = (Location) this.getConfig().get("tower."+args[1]+"."+args[1]+"7"+".location");
    					Location loc8 = (Location) this.getConfig().get("tower."+args[1]+"."+args[1]+"8"+".location");
    					
    					// Only the base stand keeps gravity. The levitation effect applied by
    					// start raises it, and it falls back afterwards.
    					ArmorStand as = loc.getWorld().spawn(loc, ArmorStand.class);
    					as.setCustomName(args[1]);
    					as.setVisible(false);
    					as.setInvulnerable(false);
    					cas = as;
    					
    					// All eight carts appear at the base and carry the bare tower name. That
    					// lets start's levitation selector and remove's final kill reach them
    					// together with the base.
    					Entity c1 = cas.getWorld().spawnEntity(loc, EntityType.MINECART);
    					c1.setCustomName(args[1]);
    					cart1 = c1;
    					Entity c2 = cas.getWorld().spawnEntity(loc, EntityType.MINECART);
    					c2.setCustomName(args[1]);
    					cart2 = c2;
    					Entity c3 = cas.getWorld().spawnEntity(loc, EntityType.MINECART);
    					c3.setCustomName(args[1]);
    					cart3 = c3;
    					Entity c4 = cas.getWorld().spawnEntity(loc, EntityType.MINECART);
    					c4.setCustomName(args[1]);
    					cart4 = c4;
    					Entity c5 = cas.getWorld().spawnEntity(loc, EntityType.MINECART);
    					c5.setCustomName(args[1]);
    					cart5 = c5;
    					Entity c6 = cas.getWorld().spawnEntity(loc, EntityType.MINECART);
    					c6.setCustomName(args[1]);
    					cart6 = c6;
    					Entity c7 = cas.getWorld().spawnEntity(loc, EntityType.MINECART);
    					c7.setCustomName(args[1]);
    					cart7 = c7;
    					Entity c8 = cas.getWorld().spawnEntity(loc, EntityType.MINECART);
    					c8.setCustomName(args[1]);
    					cart8 = c8;
    					
    					// Seat stands have gravity turned off and each one carries one cart. Their
    					// names, tower name plus 1 to 8, are what remove and delete target.
    					ArmorStand as1 = loc1.getWorld().spawn(loc1, ArmorStand.class);
    					as1.setCustomName(args[1]+"1");
    					as1.setVisible(false);
    					as1.setGravity(false);
    					as1.setInvulnerable(false);
    					as1.addPassenger(cart1);
    					cas1 = as1;
    					
    					ArmorStand as2 = loc2.getWorld().spawn(loc2, ArmorStand.class);
    					as2.setCustomName(args[1]+"2");
    					as2.setVisible(false);
    					as2.addPassenger(cart2);
    					as2.setGravity(false);
    					as2.setInvulnerable(false);
    					cas2 = as2;
    					
    					ArmorStand as3 = loc3.getWorld().spawn(loc3, ArmorStand.class);
    					as3.setCustomName(args[1]+"3");
    					as3.setVisible(false);
    					as3.addPassenger(cart3);
    					as3.setGravity(false);
    					as3.setInvulnerable(false);
    					cas3 = as3;
    					
    					ArmorStand as4 = loc4.getWorld().spawn(loc4, ArmorStand.class);
    					as4.setCustomName(args[1]+"4");
    					as4.setVisible(false);
    					as4.addPassenger(cart4);
    					as4.setGravity(false);
    					as4.setInvulnerable(false);
    					cas4 = as4;
    					
    					ArmorStand as5 = loc5.getWorld().spawn(loc5, ArmorStand.class);
    					as5.setCustomName(args[1]+"5");
    					as5.setVisible(false);
    					as5.addPassenger(cart5);
    					as5.setGravity(false);
    					as5.setInvulnerable(false);
    					cas5 = as5;
    					
    					ArmorStand as6 = loc6.getWorld().spawn(loc6, ArmorStand.class);
    					as6.setCustomName(args[1]+"6");
    					as6.setVisible(false);
    					as6.addPassenger(cart6);
    					as6.setGravity(false);
    					as6.setInvulnerable(false);
    					cas6 = as6;
    					
    					ArmorStand as7 = loc7.getWorld().spawn(loc7, ArmorStand.class);
    					as7.setCustomName(args[1]+"7");
    					as7.setVisible(false);
    					as7.addPassenger(cart7);
    					as7.setGravity(false);
    					as7.setInvulnerable(false);
    					cas7 = as7;
    					
    					ArmorStand as8 = loc8.getWorld().spawn(loc8, ArmorStand.class);
    					as8.setCustomName(args[1]+"8");
    					as8.setVisible(false);
    					as8.addPassenger(cart8);
    					as8.setGravity(false);
    					as8.setInvulnerable(false);
    					cas8 = as8;
    					
    					String towerspawned = messages.getString("tower-spawned").replace("%tower%",args[1]);
    					p.sendMessage(ChatColor.translateAlternateColorCodes('&', towerspawned));
    					
    					// The anonymous subclass holds final copies of this spawn's locals. Its
    					// run() reads cas, rotatie and yaw1 from the inherited Tower fields and r
    					// from the plugin. Those Tower fields are also what start's rotation task
    					// changes.
    					Tower tower = new Tower() {
    						ArmorStand cas1 = as1, cas2 = as2, cas3 = as3, cas4 = as4, cas5 = as5, cas6 = as6, cas7 = as7, cas8 = as8;
    						Entity cart1 = c1, cart2 = c2, cart3 = c3, cart4 = c4, cart5 = c5, cart6 = c6, cart7 = c7, cart8 = c8;
    						public void run(){
    							World w = cas.getWorld();
								// The centre comes from the base stand's current block each tick.
								// That way the seat circle follows the base up and down while it
								// levitates.
								double center_x = cas.getLocation().getBlockX() + 0.5;
						        double center_y = cas.getLocation().getBlockY();
						        double center_z = cas.getLocation().getBlockZ() + 0.5;
						        
						        // Seat k sits at angle rotatie + 0.75·(k−1) on a circle of radius
						        // r. At rotatie 0, seat 1 is at (cx+2.5, cz) and seat 3 at about
						        // (cx+0.18, cz+2.49). The eight offsets span 5.25 rad, so the gaps
						        // are even except the last.
						        double xx1 = center_x + r * Math.cos(rotatie);
						        // Every seat uses the base's block Y, so seats rise and fall in
						        // whole-block steps with the base.
						        double yy1 = center_y;
						        double zz1 = center_z + r * Math.sin(rotatie);
						        
						        double xx2 = center_x + r * Math.cos(rotatie + 0.75);
						        double yy2 = center_y;
						        double zz2 = center_z + r * Math.sin(rotatie + 0.75);
						        
						        double xx3 = center_x + r * Math.cos(rotatie + 1.5);
						        double yy3 = center_y;
						        double zz3 = center_z + r * Math.sin(rotatie + 1.5);
						        
						        double xx4 = center_x + r * Math.cos(rotatie + 2.25);
						        double yy4 = center_y;
						        double zz4 = center_z + r * Math.sin(rotatie + 2.25);
						        
						        double xx5 = center_x + r * Math.cos(rotatie + 3.0);
						        double yy5 = center_y;
						        double zz5 = center_z + r * Math.sin(rotatie + 3.0);
						        
						        double xx6 = center_x + r * Math.cos(rotatie + 3.75);
						        double yy6 = center_y;
						        double zz6 = center_z + r * Math.sin(rotatie + 3.75);
						        
						        double xx7 = center_x + r * Math.cos(rotatie + 4.5);
						        double yy7 = center_y;
						        double zz7 = center_z + r * Math.sin(rotatie + 4.5);
						        
						        double xx8 = center_x + r * Math.cos(rotatie + 5.25);
						        double yy8 = center_y;
						        double zz8 = center_z + r * Math.sin(rotatie + 5.25);
						        
						        // Only seat 1 turns with yaw1; the other seats keep the fixed yaws
						        // given at create.
						        Location l1 = new Location(w,xx1,yy1,zz1,yaw1,0);
						        Location l2 = new Location(w,xx2,yy2,zz2,-45,0);
						        Location l3 = new Location(w,xx3,yy3,zz3,0,0);
						        Location l4 = new Location(w,xx4,yy4,zz4,45,0);
						        Location l5 = new Location(w,xx5,yy5,zz5,90,0);
						        Location l6 = new Location(w,xx6,yy6,zz6,135,0);
						        Location l7 = new Location(w,xx7,yy7,zz7,180,0);
						        Location l8 = new Location(w,xx8,yy8,zz8,-135,0);
						        
						        // The cart is ejected before the teleport, since Bukkit does not
						        // teleport an entity that carries passengers. It is remounted at
						        // the new spot afterwards. Dropping either call would leave a seat
						        // stuck in place or its cart left behind.
						        cas1.eject();
						        cas1.teleport(l1);
						        cas1.addPassenger(cart1);
						        
						        cas2.eject();
						        cas2.teleport(l2);
						        cas2.addPassenger(cart2);
						        
						        cas3.eject();
						        cas3.teleport(l3);
						        cas3.addPassenger(cart3);
						        
						        cas4.eject();
						        cas4.teleport(l4);
						        cas4.addPassenger(cart4);
						        
						        cas5.eject();
						        cas5.teleport(l5);
						        cas5.addPassenger(cart5);
						        
						        cas6.eject();
						        cas6.teleport(l6);
						        cas6.addPassenger(cart6);
						        
						        cas7.eject();
						        cas7.teleport(l7);
						        cas7.addPassenger(cart7);
						        
						        cas8.eject();
						        cas8.teleport(l8);
						        cas8.addPassenger(cart8);
    						}
    					};
    					// Delay 0 and period 1 make the seats follow the base every server tick
    					// until stop cancels the task.
    					tower.tasks.add(tower.runTaskTimer(this, 0, 1));
    					towers.put(args[1], tower);
    					// The listener is registered only after the tower is in the map and its
    					// first task is running.
    					getServer().getPluginManager().registerEvents(tower.seater, this);
    					
    					// Runs each second for the tower's whole life. It records the base's block
    					// Y as y2, which start's keeper task reads. Once the base is back at or
    					// below y, it also clears the start flag.
    					tower.tasks.add(new BukkitRunnable() {
    						public void run() {
    							getConfig().set("tower."+args[1]+".y2", as.getLocation().getBlockY());
    							saveConfig();
    							if (as.getLocation().getBlockY() <= getConfig().getInt("tower."+args[1]+".y")) {
    								getConfig().set("tower."+args[1]+".start", 0);
    								getConfig().set("tower."+args[1]+".y2", as.getLocation().getBlockY());
    								saveConfig();
    							}
    						}
    					}.runTaskTimer(this, 0, 20));
    				}
    			}
    			if (args[0].equalsIgnoreCase("setheight")) {
    				if (args.length != 3) {
    					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/freefalltower setheight [name] [height]"));
    				}else {
    					String notower = messages.getString("no-tower").replace("%tower%", args[1]);
    					if (this.getConfig().getString("tower."+args[1]) == null) {
    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', notower));
    						return false;
    					}
    					// A non-numeric height makes Integer.parseInt throw before anything is
    					// saved. There is no upper limit on the value.
    					int height1 = Integer.parseInt(args[2]);
    					this.getConfig().set("tower."+args[1]+".height", height1);
    					saveConfig();
    					String heightset = messages.getString("height-set").replace("%height%", height1+"").replace("%tower%", args[1]);
    					p.sendMessage(ChatColor.translateAlternateColorCodes('&', heightset));
    				}
    			}
    			if(args[0].equalsIgnoreCase("start")) {
    				if (args.length != 2) {
    					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/freefalltower start [name]"));
    					return false;
    				}else if (this.getConfig().getString("tower."+args[1]) == null) {
    					String notower = messages.getString("no-tower").replace("%tower%", args[1]);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', notower));
						return false;
    				}
    				// The map check catches towers whose config still says spawned after a restart
    				// but that have no running Tower or entities tracked by this instance.
    				if (this.getConfig().getInt("tower."+args[1]+".spawned") == 0 || !towers.containsKey(args[1])) {
						String notspawned = messages.getString("not-spawned").replace("%tower%", args[1]);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', notspawned));
    				}else {
    					int height = this.getConfig().getInt("tower."+args[1]+".height");
        				// With height 10 or more, the levitation below lasts height + 25 seconds,
        				// and the rotation starts height·20+100 ticks later.
        				if (height < 10) {
    						String notheight = messages.getString("not-height").replace("%tower%", args[1]);
    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', notheight));
        				}else {
        					int start = this.getConfig().getInt("tower."+args[1]+".start");
        					if (start == 1) {
    							String alreadystarted = messages.getString("already-started").replace("%tower%", args[1]);
    							p.sendMessage(ChatColor.translateAlternateColorCodes('&', alreadystarted));
        					}else {
            					// The flag is saved before anything moves, so a second start
            					// during the ride gets already-started.
            					this.getConfig().set("tower."+args[1]+".start", 1);
            					saveConfig(); 
            					// This console command uses the levitation effect syntax that
            					// takes a duration in seconds and an amplifier. Amplifier 0 is
            					// level I. It hits every entity named exactly the tower name,
            					// which means the base and its eight carts.
            					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "effect @e[name="+args[1]+"] minecraft:levitation "+(height+25)+" 0");
            					Tower tower = towers.get(args[1]);
            					// The rotation task reads and writes the Tower's own rotatie and
            					// yaw1, so the seat task picks up each change on its next tick.
            					tower.tasks.add(new BukkitRunnable() {
            						// yaw grows by 1 each tick and spins the base stand. The base
            						// is snapped to its block centre and block Y each time, while
            						// its current pitch is kept.
            						float yaw = 1;
            						ArmorStand cas = tower.cas;
            						public void run() {
            							World w2 = cas.getWorld();
            							float pitch = cas.getLocation().getPitch();
            							double x = cas.getLocation().getBlockX() + 0.5;
            							int y = cas.getLocation().getBlockY();
            							double z = cas.getLocation().getBlockZ() + 0.5;
            							Location loc2 = new Location(w2, x, y,z,yaw,pitch); 			
            							cas.teleport(loc2);
            							
            							// rotatie grows by 0.03 per tick, so it first exceeds 6.5
            							// on the 218th run, at about 6.51 rad, just over one full
            							// circle. yaw1 gains 1.65 per tick, about 358 degrees over
            							// the 217 steps before that.
            							if (tower.rotatie > 6.5) {
            								this.cancel();
            								tower.rotatie = 0;
            								tower.yaw1 = -90;
            							}
            							yaw++;
            							tower.rotatie += 0.03;
            							tower.yaw1 += 1.65;		
            						}
            					}.runTaskTimer(this, height*20+100,1));
            					// From tick 80 and then every 40 ticks, this re-asserts start = 1,
            					// so the once-a-second monitor cannot leave the flag cleared
            					// mid-ride. It stops when the recorded y2 is back at or below y.
            					tower.tasks.add(new BukkitRunnable() {
            						public void run() {
            							getConfig().set("tower."+args[1]+".start", 1);
            							saveConfig();
            							if (getConfig().getInt("tower."+args[1]+".y2") <= getConfig().getInt("tower."+args[1]+".y")) {
            								this.cancel();
            							}
            						}
            					}.runTaskTimer(this, 80, 40));
        					}
        				}
    				}
    			}
    			if (args[0].equalsIgnoreCase("remove")) {
    				if (args.length != 2) {
    					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/freefalltower remove [name]"));
    				}else {
						if (this.getConfig().getString("tower."+args[1]) == null) {
    						String notower = messages.getString("no-tower").replace("%tower%", args[1]);
    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', notower));
    						return false;
    					}
    					// remove keeps the stored locations so the tower can be spawned again. It
    					// only acts on a tower marked spawned.
    					if (this.getConfig().getInt("tower."+args[1]+".spawned") == 0) {
    						String notspawned = messages.getString("not-spawned").replace("%tower%", args[1]);
    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', notspawned));
        				}else {
        					//kill mobs
        					getServer().dispatchCommand(Bukkit.getConsoleSender(),"minecraft:kill @e[type=Armor_stand,name="+args[1]+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"1"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"2"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"3"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"4"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"5"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"6"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"7"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"8"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"9"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"10"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"11"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"12"+"]");
        					// The last kill has no type filter and removes every entity with the
        					// bare tower name, which includes the carts spawned with that name.
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[name="+args[1]+"]");
        					
        					// The scheduled tasks hold the killed stands, so they are cancelled
        					// here before the flags are cleared.
        					stop(args[1]);
        					this.getConfig().set("tower."+args[1]+".spawned", 0);
        					this.getConfig().set("tower."+args[1]+".start", 0);
        					saveConfig();
        					String towerremoved = messages.getString("tower-removed").replace("%tower%", args[1]);
        					p.sendMessage(ChatColor.translateAlternateColorCodes('&', towerremoved));
        				}
    				}
    			}
    			// delete runs whether or not the tower is spawned. Setting the section to null
    			// wipes its locations, flags and height from config.yml.
    			if (args[0].equalsIgnoreCase("delete")) {
    				if (args.length != 2) {
    					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/freefalltower delete [name]"));
    				}else {
    					if (this.getConfig().getString("tower."+args[1]) == null) {
    						String notower = messages.getString("no-tower").replace("%tower%", args[1]);
    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', notower));
    					}else {
        					getServer().dispatchCommand(Bukkit.getConsoleSender(),"minecraft:kill @e[type=Armor_stand,name="+args[1]+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"1"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"2"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"3"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"4"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"5"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"6"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"7"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"8"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"9"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"10"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"11"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[type=Armor_stand,name="+args[1]+"12"+"]");
        					getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:kill @e[name="+args[1]+"]");
        					
        					stop(args[1]);
        					this.getConfig().set("tower."+args[1],null);
        					saveConfig();
        					String towerdeleted = messages.getString("tower-deleted").replace("%tower%", args[1]);
        					p.sendMessage(ChatColor.translateAlternateColorCodes('&', towerdeleted));
    					}
    				}
    			}
    			if (args[0].equalsIgnoreCase("reload")) {
    				// Disabling and re-enabling runs onEnable again, which reloads messages.yml.
    				// Any words after reload are ignored.
    				Bukkit.getPluginManager().disablePlugin(this);
    				Bukkit.getPluginManager().enablePlugin(this);
    				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aSuccesfully reloaded!"));
    			}
    		}
    	}
    	return false;
    }
}
