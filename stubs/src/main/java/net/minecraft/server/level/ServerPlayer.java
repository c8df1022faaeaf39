// Stand-in for Minecraft's ServerPlayer (not the real game): a connected player with game mode and op level,
// and the damage, fall, death and respawn paths that post Forge's events.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    public final int opLevel;
    public boolean disconnected;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int opLevel) {
        super(level, profile);
        this.f_8924_ = server;
        this.opLevel = opLevel;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) level; }
    public GameType gameMode() { return gameMode; }
    public boolean m_9232_() { return disconnected; }
    public boolean m_20310_(int level) { return opLevel >= level; }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(f_8924_, this, m_284548_(), m_36316_().getName());
    }

    public void m_213846_(Component message) {
        f_8906_.m_9829_(new ClientboundSystemChatPacket(message, false));
    }

    public boolean m_143403_(GameType gameMode) {
        if (this.gameMode == gameMode) return false;
        this.gameMode = gameMode;
        gameMode.updatePlayerAbilities(m_150110_());
        m_6885_();
        return true;
    }

    /** Moves the player; into another level this first fires the travel-to-dimension event. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (level != target) MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this));
        level = target;
        moveTo(x, y, z, yRot, xRot);
    }

    /** Damage as the game deals it: the hurt, then the damage event, either may cancel it. */
    public boolean hurt(float amount) {
        // Creative players are hurt here as well, though the game spares them most damage.
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this))) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(this))) return false;
        m_21153_(m_21223_() - amount);
        if (m_21223_() <= 0) die();
        return true;
    }

    /** A fall hurts one point a block past the third, unless the fall event is cancelled. */
    public boolean causeFallDamage(float distance) {
        if (MinecraftForge.EVENT_BUS.post(new LivingFallEvent(this))) return false;
        return distance > 3 && hurt((float) Math.ceil(distance - 3));
    }

    /** Death, then respawn at the world spawn. */
    public void die() {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        // The stub respawns at once on this same object. In the game the client asks to respawn,
        // and a new ServerPlayer takes this one's place.
        level = f_8924_.overworld();
        moveTo(0.5, 64, 0.5, 0, 0);
        m_21153_(m_21233_());
        m_20095_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this));
    }
}
