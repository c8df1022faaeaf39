/*
 * Keeps per-player state in step with server events: on login it loads a player's stored data,
 * copies their god flag into an in-memory set and hands out the starter kit once, and on logout it
 * drops both. The GOD set is what onHurt consults, so cancelling damage needs no stored-data
 * lookup on each hit. Each server tick drives the stores' due flushes and punishment expiry, while
 * server stopping forces every store to write at once.
 */
package com.fenvitia.socialspy.boons;

import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;
import com.fenvitia.socialspy.boons.data.PunishStore;
import com.fenvitia.socialspy.boons.data.SpawnStore;
import com.fenvitia.socialspy.boons.data.WarpStore;
import com.fenvitia.socialspy.boons.kits.KitStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "socialspy", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BoonsEvents {
    private BoonsEvents() {}
    /**
     * Concurrent set of player UUIDs taken from m_20148_; it holds god players only while they are
     * online, since login fills it from PlayerData.god and logout clears it.
     */
    private static final Set<UUID> GOD = ConcurrentHashMap.newKeySet();
    public static void setGod(UUID id, boolean on) { if (on) GOD.add(id); else GOD.remove(id); }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        PlayerData data = PlayerDataStore.get(p.m_20148_());
        setGod(p.m_20148_(), data.god);

        // gotStarterKit is set only after giveTo returns without an IOException, so a failed give
        // leaves the flag false and the kit is tried again on the next login.
        if (!data.gotStarterKit && KitStore.exists("starter")) {
            try {
                KitStore.giveTo(p.m_150109_(), "starter");
                data.gotStarterKit = true;
                PlayerDataStore.markDirty(p.m_20148_());
                PlayerDataStore.save(p.m_20148_());
            } catch (IOException ex) { ex.printStackTrace(); }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // The cached data is released and the god flag is dropped from GOD, so a later login
        // starts again from what was stored.
        PlayerDataStore.unload(p.m_20148_());
        GOD.remove(p.m_20148_());
    }

    @SubscribeEvent
    public static void onDimChange(EntityTravelToDimensionEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        storeBack(p);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        PlayerDataStore.save(p.m_20148_());
    }

    /** The stores' debounced flushes, each tick. */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        WarpStore.flushIfDue();
        SpawnStore.flushIfDue();
        // Expired punishments are purged before the punish flush, so their removal can be written
        // in the same tick.
        PunishStore.purgeExpired();
        PunishStore.flushIfDue();
        PlayerDataStore.saveAll();
    }

    /** Everything still held back is written before the server stops. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent e) {
        WarpStore.flush();
        SpawnStore.flush();
        PunishStore.flush();
        PlayerDataStore.saveAllNow();
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // Cancelling the hurt event stops the damage before it is applied, whatever its source.
        if (GOD.contains(p.m_20148_())) e.setCanceled(true);
    }

    /**
     * Records the position in the dimension being left as the /back target; this event comes before
     * the player leaves, so the coordinates and rotations are read from the player as they stand now.
     */
    private static void storeBack(ServerPlayer p) {
        PlayerData data = PlayerDataStore.get(p.m_20148_());
        data.last = BoonsCommandUtil.locFromPlayer(p);
        PlayerDataStore.markDirty(p.m_20148_());
        PlayerDataStore.unload(p.m_20148_());
    }
}
