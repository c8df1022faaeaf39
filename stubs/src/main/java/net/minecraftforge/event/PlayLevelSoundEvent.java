// Stand-in for Forge's PlayLevelSoundEvent (not the real loader): a sound about to play, at an entity or a spot.
package net.minecraftforge.event;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Event;

public abstract class PlayLevelSoundEvent extends Event {
    private final Level level;
    private final SoundSource source;

    /**
     * Carries only level and source; the game's event also holds the sound, volume and pitch,
     * which listeners may change.
     */
    protected PlayLevelSoundEvent(Level level, SoundSource source) {
        this.level = level;
        this.source = source;
    }

    public Level getLevel() { return level; }
    public SoundSource getSource() { return source; }

    public static class AtEntity extends PlayLevelSoundEvent {
        private final Entity entity;

        public AtEntity(Entity entity, SoundSource source) {
            super(entity.m_9236_(), source);
            this.entity = entity;
        }

        public Entity getEntity() { return entity; }
    }

    public static class AtPosition extends PlayLevelSoundEvent {
        private final Vec3 position;

        public AtPosition(Level level, Vec3 position, SoundSource source) {
            super(level, source);
            this.position = position;
        }

        public Vec3 getPosition() { return position; }
    }
}
