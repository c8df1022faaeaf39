package com.fenvitia.socialspy;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.PermissionAPI;

/**
 * Who has social spy on, per player UUID; held in memory only, like the staff chat toggles.
 */
public final class SpyManager {
    /**
     * A concurrent key set, so reads and toggles need no lock; nothing is written to disk, so
     * every toggle is lost when the server stops.
     */
    private static final Set<UUID> ENABLED = ConcurrentHashMap.newKeySet();

    /** @return new state */
    public static boolean toggle(ServerPlayer player) {
        // Reads only the stored flag, not the RECEIVE permission, so a player without it can still
        // switch spy on and receive no copies.
        boolean on = !ENABLED.contains(player.m_20148_());
        set(player, on);
        return on;
    }

    public static void set(ServerPlayer player, boolean on) {
        if (on) ENABLED.add(player.m_20148_()); else ENABLED.remove(player.m_20148_());
    }

    /** Spy copies reach a player only with spy on and the RECEIVE permission. */
    public static boolean isEnabled(ServerPlayer player) {
        return ENABLED.contains(player.m_20148_()) && PermissionAPI.getPermission(player, SocialSpyPermissions.RECEIVE);
    }

    private SpyManager() {}
}
