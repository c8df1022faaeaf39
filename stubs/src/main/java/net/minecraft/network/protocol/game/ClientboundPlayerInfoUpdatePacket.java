// Stand-in for Minecraft's tab-list update packet (not the real game).
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ClientboundPlayerInfoUpdatePacket implements Packet<Object> {
    public enum Action { ADD_PLAYER, INITIALIZE_CHAT, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME }

    private final EnumSet<Action> actions;
    /**
     * Only UUIDs are kept; Minecraft's entries also carry profile, latency, game mode, display
     * name.
     */
    private final List<UUID> entries = new ArrayList<>();

    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        this.actions = actions;
        for (ServerPlayer player : players) entries.add(player.m_20148_());
    }

    public EnumSet<Action> actions() { return actions; }
    public List<UUID> entries() { return entries; }
}
