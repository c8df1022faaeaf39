// Stand-in for Minecraft's Entity (not the real game): id, position, rotation, level, fire, invisibility.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private boolean invisible;
    private int remainingFireTicks;

    protected Entity(Level level) { this.level = level; }

    public abstract UUID m_20148_();

    public int m_19879_() { return id; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }

    /**
     * Only stores the values; the game's moveTo also resets the previous position and refits the
     * bounding box.
     */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public boolean isInvisible() { return invisible; }
    public void m_20225_(boolean invisible) { this.invisible = invisible; }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public void m_20095_() { remainingFireTicks = 0; }
}
