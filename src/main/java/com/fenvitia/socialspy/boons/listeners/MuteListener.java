/*
 * Blocks chat from muted players: it cancels the chat event and tells the sender, through
 * formatMute, how long the mute has left.
 */
package com.fenvitia.socialspy.boons.listeners;

import com.fenvitia.socialspy.boons.data.PunishStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "socialspy", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MuteListener {

    /**
     * Highest priority cancels the message before lower-priority chat handlers run, and handlers
     * not set to receive cancelled events never see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (player == null) return;

        if (PunishStore.isMuted(player.m_20148_())) {
            event.setCanceled(true);
            long until = PunishStore.muteUntil(player.m_20148_());
            player.m_213846_(Component.m_237113_(BoonsCommandUtil.formatMute(until)));
        }
    }
}
