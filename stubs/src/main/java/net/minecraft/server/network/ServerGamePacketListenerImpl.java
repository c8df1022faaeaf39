// Stand-in for Minecraft's ServerGamePacketListenerImpl (not the real game): a player's connection.
// What is sent reaches the client side, kept in "received" so that the console and tests can read it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    public final List<Packet<?>> received = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    public void m_9829_(Packet<?> packet) { m_243119_(packet, null); }

    public void m_243119_(Packet<?> packet, @Nullable PacketSendListener listener) {
        // Only records the packet and never calls the listener; the game sends it to the client.
        received.add(packet);
    }

    public void m_9942_(Component reason) {
        if (f_9743_.m_9232_()) return;
        m_9829_(new ClientboundDisconnectPacket(reason));
        onDisconnect();
    }

    /** The client went away: the player leaves the server. */
    public void onDisconnect() {
        if (f_9743_.m_9232_()) return;
        f_9743_.disconnected = true;
        f_9743_.f_8924_.m_6846_().remove(f_9743_);
    }
}
