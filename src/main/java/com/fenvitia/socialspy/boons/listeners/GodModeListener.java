/*
 * Makes players whose stored PlayerData has the god flag set immune to harm: damage and fall
 * events are cancelled for them, and each living tick tops up their food, saturation and health
 * and puts out any fire. All three handlers read the flag from PlayerDataStore on every event, so
 * toggling it takes effect on the next event without any other step.
 */
package com.fenvitia.socialspy.boons.listeners;

import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "socialspy", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GodModeListener {

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        PlayerData data = PlayerDataStore.get(p.m_20148_());
        // A player with no stored record counts as not being in god mode.
        if (data != null && data.god) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        PlayerData data = PlayerDataStore.get(p.m_20148_());
        if (data != null && data.god) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        PlayerData data = PlayerDataStore.get(p.m_20148_());
        if (data == null || !data.god) return;

        p.m_36324_().m_38705_(20);
        p.m_36324_().m_38717_(20.0f);
        if (p.m_21223_() < p.m_21233_()) p.m_21153_(p.m_21233_());
        if (p.m_6060_()) p.m_20095_();
    }
}
