// Stand-in for the Bukkit server: an entity with a location, a custom name and passengers, which do not follow it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

	private final EntityType type;
	private Location location;
	private String customName;
	private final List<Entity> passengers = new ArrayList<>();
	private Entity vehicle;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location.clone();
	}

	public EntityType getType() {
		return type;
	}

	public String getName() {
		return customName != null ? customName : type.name();
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	public List<Entity> getPassengers() {
		return new ArrayList<>(passengers);
	}

	// An entity rides one vehicle at a time, and never itself.
	public boolean addPassenger(Entity passenger) {
		if (passenger == this) {
			return false;
		}
		if (passenger.vehicle != null) {
			passenger.vehicle.passengers.remove(passenger);
		}
		passenger.vehicle = this;
		return passengers.add(passenger);
	}

	public boolean eject() {
		for (Entity passenger : passengers) {
			passenger.vehicle = null;
		}
		boolean had = !passengers.isEmpty();
		passengers.clear();
		return had;
	}
}
