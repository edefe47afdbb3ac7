/*
 * Bukkit listener that starts a single repeating task on a player's move, and the task puts
 * entities sitting at the cart's location into the cart with a fixed yaw, but only while no player
 * rides it.
 */
package me.lorrara.FreeFallTower;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class MoveEvent implements Listener {

    /**
     * Both values are read from the plugin instance once, when this listener is constructed.
     */
    Entity cart1 = Main.getPlugin(Main.class).cart1;
    float yaw1 = Main.getPlugin(Main.class).yaw1;
    BukkitTask seatTask;

    // The first move starts a repeating task that seats entities at the cart's position into the cart.
    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        // While the task is live, further move events return here.
        if (seatTask != null && !seatTask.isCancelled()) {
            return;
        }
        // Scheduled with zero delay and a 20-tick period, so it runs at once and then each second.
        seatTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (cart1.getPassengers().stream().anyMatch(passenger -> passenger instanceof Player)) {
                } else {

                    // A zero-extent box around the cart's location.
                    for (Entity p1 : cart1.getWorld().getNearbyEntities(cart1.getLocation(), 0, 0, 0)) {
                        Location ll1 = cart1.getLocation();
                        // Each entity is teleported to the cart facing yaw1 before being added as
                        // a passenger.
                        ll1.setYaw(yaw1);
                        p1.teleport(ll1);
                        cart1.addPassenger(p1);
                    }
                    return;

                }
            }
        }.runTaskTimer(Main.getPlugin(Main.class), 0, 20);
    }
}
