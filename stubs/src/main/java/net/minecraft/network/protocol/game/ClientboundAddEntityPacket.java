// Stand-in for Minecraft's add-entity packet (not the real game).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<Object> {
    private final int id;

    /**
     * Keeps only the id, unlike Minecraft's packet.
     */
    public ClientboundAddEntityPacket(Entity entity) { this.id = entity.m_19879_(); }

    public int getId() { return id; }
}
