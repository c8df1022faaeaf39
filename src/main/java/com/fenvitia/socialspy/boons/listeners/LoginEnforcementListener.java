/*
 * On login, disconnects a banned player with a message giving the remaining ban time. Otherwise it
 * hides every vanished online player from the newcomer. The ban check comes first and returns, so
 * a disconnected player is never sent hide packets.
 */
package com.fenvitia.socialspy.boons.listeners;

import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;
import com.fenvitia.socialspy.boons.data.PunishStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "socialspy", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LoginEnforcementListener {

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer joining)) return;

        if (PunishStore.isBanned(joining.m_20148_())) {
            long until = PunishStore.banUntil(joining.m_20148_());
            // formatBan turns the end time into text, with generic wording when the end has passed
            // and permanent wording when it is more than ten years ahead.
            joining.f_8906_.m_9942_(Component.m_237113_(BoonsCommandUtil.formatBan(until)));
            return;
        }

        // Hide vanished players from the joining player
        for (ServerPlayer online : joining.f_8924_.m_6846_().m_11314_()) {
            if (online == joining) continue;
            PlayerData pd = PlayerDataStore.get(online.m_20148_());
            if (pd != null && pd.vanished) {
                BoonsCommandUtil.hidePlayerFrom(online, joining);
            }
        }
    }
}
