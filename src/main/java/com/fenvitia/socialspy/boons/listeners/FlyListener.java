/*
 * On each server-side login, looks up the joining player's stored PlayerData and passes its saved
 * fly flag to FlyCommand.applyFlyState, so flight set earlier comes back after reconnecting.
 */
package com.fenvitia.socialspy.boons.listeners;

import com.fenvitia.socialspy.boons.commands.FlyCommand;
import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Re-apply the saved fly state on login
@Mod.EventBusSubscriber(modid = "socialspy", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FlyListener {

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        PlayerData data = PlayerDataStore.get(p.m_20148_());
        // A player with no stored record is left as the game spawned them, so applyFlyState never
        // receives a missing record.
        if (data == null) return;
        FlyCommand.applyFlyState(p, data.fly);
    }
}
