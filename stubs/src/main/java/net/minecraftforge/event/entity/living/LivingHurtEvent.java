// Stand-in for Forge's LivingHurtEvent (not the real loader): damage about to be dealt; cancelling stops it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingHurtEvent extends LivingEvent {
    public LivingHurtEvent(LivingEntity entity) { super(entity); }
}
