// Stand-in for Minecraft's LivingEntity (not the real game): health.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;

    protected LivingEntity(Level level) { super(level); }

    public float m_21223_() { return health; }
    /**
     * Fixed at 20, where the game reads the max health attribute.
     */
    public float m_21233_() { return 20.0F; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
}
