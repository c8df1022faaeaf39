// Stand-in for Forge's EntityTravelToDimensionEvent (not the real loader): posted before an entity leaves its level for another.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class EntityTravelToDimensionEvent extends Event {
    private final Entity entity;

    public EntityTravelToDimensionEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
