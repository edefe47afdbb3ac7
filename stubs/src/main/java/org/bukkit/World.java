// Stand-in for the Bukkit server: a world that keeps its entities; no blocks, no physics.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * Holds only entities, kept in a list.
 */
public class World {

	private final String name;
	private final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

	public List<Entity> getEntities() {
		return new ArrayList<>(entities);
	}

	public <T extends Entity> T addEntity(T entity) {
		entities.add(entity);
		return entity;
	}

	/**
	 * Only classes with a public constructor taking one Location can spawn here, so Entity and
	 * Player both fail with IllegalArgumentException.
	 */
	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			return addEntity(type.getConstructor(Location.class).newInstance(location));
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot spawn " + type, e);
		}
	}

	public Entity spawnEntity(Location location, EntityType type) {
		return addEntity(new Entity(type, location));
	}

	// The entities within x, y and z of the location on each axis.
	public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
		List<Entity> nearby = new ArrayList<>();
		for (Entity entity : entities) {
			Location at = entity.getLocation();
			if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
				nearby.add(entity);
			}
		}
		return nearby;
	}
}
