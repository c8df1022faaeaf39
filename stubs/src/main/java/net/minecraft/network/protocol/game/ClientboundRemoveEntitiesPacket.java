// Stand-in for Minecraft's remove-entities packet (not the real game).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<Object> {
    private final int[] ids;

    /**
     * Keeps the given array; Minecraft copies the ids.
     */
    public ClientboundRemoveEntitiesPacket(int... ids) { this.ids = ids; }

    public int[] getEntityIds() { return ids; }
}
