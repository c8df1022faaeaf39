/*
 * Replaces normal chat delivery: each server chat event is cancelled, then the message is passed
 * again to every ServerPlayer the server lists, prefixed with "<name> ". Recipients whose ignore
 * list holds the sender are skipped.
 */
package com.fenvitia.socialspy.boons.ignore;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "socialspy")
public final class IgnoreChatListener {

  @SubscribeEvent
  public static void onChat(ServerChatEvent e) {
    ServerPlayer sender = e.getPlayer();
    MinecraftServer server = sender.m_20194_();
    if (server == null) return;

    e.setCanceled(true);

    Component msg = e.getMessage();
    for (ServerPlayer to : server.m_6846_().m_11314_()) {
      // Only the recipient's list is checked, so a sender who ignores someone still reaches them.
      if (IgnoreUtil.isIgnoring(to.m_20148_(), sender.m_20148_())) continue;
      to.m_213846_(Component.m_237113_("<" + sender.m_36316_().getName() + "> ").m_7220_(msg));
    }
  }

  private IgnoreChatListener() {}
}
