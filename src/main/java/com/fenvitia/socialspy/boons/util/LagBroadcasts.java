/*
 * Builds styled notices and hands each one to every ServerPlayer the server lists: a gold bold
 * countdown before items are cleared, yellow info text and red error text. Each method does
 * nothing when the server is null.
 */
package com.fenvitia.socialspy.boons.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class LagBroadcasts {

  private LagBroadcasts() {}

  public static void broadcastCountdown(MinecraftServer server, int secondsLeft) {
    if (server == null) return;
    // One Component is built and shared by all recipients; secondsLeft 5 gives "Clearing items in
    // 5s".
    Component msg = Component.m_237113_("Clearing items in " + secondsLeft + "s")
        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
    for (ServerPlayer player : server.m_6846_().m_11314_()) {
      player.m_213846_(msg);
    }
  }

  public static void broadcastInfo(MinecraftServer server, String message) {
    if (server == null) return;
    Component msg = Component.m_237113_(message).m_130940_(ChatFormatting.YELLOW);
    for (ServerPlayer player : server.m_6846_().m_11314_()) {
      player.m_213846_(msg);
    }
  }

  public static void broadcastError(MinecraftServer server, String message) {
    if (server == null) return;
    Component msg = Component.m_237113_(message).m_130940_(ChatFormatting.RED);
    for (ServerPlayer player : server.m_6846_().m_11314_()) {
      player.m_213846_(msg);
    }
  }
}
