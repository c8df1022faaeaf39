/*
 * Silences vanished players on the server side. Sounds tied to a vanished player's entity are
 * cancelled outright. Player-category sounds played at a position are cancelled when any vanished
 * player in the same level stands within 1.5 blocks of that point. Both handlers run at highest
 * priority and return early on the client side.
 */
package com.fenvitia.socialspy.boons.listeners;

import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "socialspy", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanishSoundListener {
    private static final double RADIUS = 1.5D;
    /**
     * Distances are compared squared to avoid a square root. 1.5 squared is 2.25, so a sound 1
     * block away along x and 1 along y (1 + 1 = 2) is in range, while one 1.5 along x and 0.1
     * along z (2.25 + 0.01 = 2.26) is not.
     */
    private static final double RADIUS_SQ = RADIUS * RADIUS;

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlaySoundAtEntity(PlayLevelSoundEvent.AtEntity event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer p)) return;

        PlayerData data = PlayerDataStore.get(p.m_20148_());
        if (data != null && data.vanished) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlaySoundAtPosition(PlayLevelSoundEvent.AtPosition event) {
        if (event.getLevel().m_5776_()) return;
        if (event.getSource() != SoundSource.PLAYERS) return;

        ServerLevel level = (ServerLevel) event.getLevel();
        double x = event.getPosition().m_7096_();
        double y = event.getPosition().m_7098_();
        double z = event.getPosition().m_7094_();

        // Cancel player sounds played close to a vanished player
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            if (p.m_9236_() != level) continue;
            PlayerData data = PlayerDataStore.get(p.m_20148_());
            if (data == null || !data.vanished) continue;

            double dx = p.m_20185_() - x;
            double dy = p.m_20186_() - y;
            double dz = p.m_20189_() - z;
            if (dx * dx + dy * dy + dz * dz <= RADIUS_SQ) {
                event.setCanceled(true);
                return;
            }
        }
    }
}
