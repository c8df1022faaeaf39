/*
 * Checks the ClearLag text that players receive: the countdown line and its cancel click, the
 * filter that rewrites or drops chat and action-bar packets carrying clearlagplus keys, and the
 * LagBroadcasts helpers. Messages go out through the server's player list, and the tests inspect
 * the raw packets or the chat text that arrive.
 */
package com.fenvitia.socialspy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenvitia.socialspy.boons.util.LagBroadcasts;

import java.util.List;

import net.clearlagplus.ClearLagMessages;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ClearLagTest extends ServerTest {

    private static void broadcast(Component message) { SERVER.m_6846_().broadcastSystemMessage(message, false); }

    @Test
    void countdownIsLiteralWithACancelClickAt60AndTheLastSeconds() {
        ServerPlayer p = join("lagCount", false);
        // At 60 and at 5 seconds the line carries a click that runs /clearlag cancel; at 30
        // seconds no packet reaches the player at all.
        for (int seconds : new int[] {60, 5}) {
            broadcast(ClearLagMessages.countdownMessage(seconds));
            List<Packet<?>> got = packets(p);
            Component line = ((ClientboundSystemChatPacket) got.get(0)).f_237849_();
            assertEquals("[ClearLag] Warning! Entities will be cleared in " + seconds + " seconds!", line.getString());
            assertEquals(ClickEvent.Action.RUN_COMMAND, line.getStyle().getClickEvent().getAction());
            assertEquals("/clearlag cancel", line.getStyle().getClickEvent().getValue());
        }
        broadcast(ClearLagMessages.countdownMessage(30));
        assertEquals(List.of(), packets(p));
    }

    @Test
    void chatFilterDropsBlanksAndReplacesKnownKeys() {
        ServerPlayer p = join("lagFilter", false);
        // A line of only spaces and § codes is dropped, a known key becomes readable text, an
        // unknown clearlagplus key is dropped, and plain text passes. A packet sent straight to
        // the connection is filtered the same way.
        broadcast(Component.m_237113_(" §r§7 "));
        broadcast(Component.m_237115_("clearlagplus.entities_cleared"));
        broadcast(Component.m_237115_("clearlagplus.no_such_key"));
        broadcast(Component.m_237113_("Hello there"));
        p.f_8906_.m_243119_(new ClientboundSystemChatPacket(Component.m_237115_("clearlagplus.clear_lag_cancelled"), false), null);
        assertEquals(List.of("[ClearLag] Entities cleared!", "Hello there", "[ClearLag] Clear cancelled."), chat(p));

        // Action-bar packets follow the same rule: of the three sent, the unknown key is dropped,
        // so two arrive.
        p.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("clearlagplus.command.reload_success")));
        p.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("clearlagplus.unknown")));
        p.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237113_("Plain bar")));
        List<Packet<?>> bar = packets(p);
        assertEquals(2, bar.size());
        assertEquals("[ClearLag] Reloaded.", ((ClientboundSetActionBarTextPacket) bar.get(0)).getText().getString());
        assertEquals("Plain bar", ((ClientboundSetActionBarTextPacket) bar.get(1)).getText().getString());
    }

    @Test
    void lagBroadcastsReachEveryOnlinePlayer() {
        ServerPlayer a = join("lagA", false), b = join("lagB", false);
        // Each helper sends its text to every joined player. A countdown of 10 reads as 'Clearing
        // items in 10s'.
        LagBroadcasts.broadcastCountdown(SERVER, 10);
        LagBroadcasts.broadcastInfo(SERVER, "Cleared 12 items");
        LagBroadcasts.broadcastError(SERVER, "Clear failed");
        for (ServerPlayer p : List.of(a, b)) {
            assertEquals(List.of("Clearing items in 10s", "Cleared 12 items", "Clear failed"), chat(p));
        }
    }
}
