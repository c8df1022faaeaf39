/*
 * Shared helpers for command code: permission checks, capturing and restoring positions as Loc
 * values, hiding or showing one player to one viewer with network packets, and turning durations
 * and ban or mute end times into chat text. storeBack links the position helpers to
 * PlayerDataStore by saving the current spot before a teleport.
 */
package com.fenvitia.socialspy.boons.util;

import com.fenvitia.socialspy.boons.data.Loc;
import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public final class BoonsCommandUtil {

    /* ====== Permissions ====== */
    public static boolean has(CommandSourceStack src, PermissionNode<Boolean> node) {
        // A source with no player gets false, so senders that are not players never pass a check.
        ServerPlayer p = src.m_230896_();
        return p != null && PermissionAPI.getPermission(p, node);
    }

    /* ====== Loc helpers ====== */
    public static Loc locFromPlayer(ServerPlayer p) {
        // The dimension is stored as its resource location string so that teleportToLoc can look
        // it up again.
        return new Loc(
                p.m_9236_().m_46472_().m_135782_().toString(),
                p.m_20185_(), p.m_20186_(), p.m_20189_(),
                p.m_146908_(), p.m_146909_()
        );
    }

    public static void storeBack(ServerPlayer p) {
        // Needs an existing record for the player, because d is used without a null check.
        PlayerData d = PlayerDataStore.get(p.m_20148_());
        d.last = locFromPlayer(p);
        PlayerDataStore.markDirty(p.m_20148_());
        PlayerDataStore.save(p.m_20148_());
    }

    public static void teleportToLoc(ServerPlayer p, Loc l, boolean storeBack) {
        if (storeBack) storeBack(p);
        // If the dimension string cannot be parsed or names no loaded level, the player is moved
        // within their current level to the same coordinates.
        ResourceLocation rl = ResourceLocation.m_135820_(l.dim);
        ServerLevel target = null;
        if (rl != null) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, rl);
            target = p.f_8924_.m_129880_(key);
        }
        if (target == null) target = p.m_284548_();
        p.m_8999_(target, l.x, l.y, l.z, l.yaw, l.pitch);
    }

    /**
     * Teleports without recording the previous spot.
     */
    public static void teleportToLoc(ServerPlayer p, Loc l) { teleportToLoc(p, l, false); }

    /* ====== Vanish visibility helpers (player entity + tab list) ====== */

    /** Hide a vanished player from a specific viewer by removing the player's entity and tab entry. */
    public static void hidePlayerFrom(ServerPlayer target, ServerPlayer viewer) {
        // Only this viewer's client changes and the target stays on the server, so showPlayerTo
        // can undo it.
        viewer.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(target.m_19879_()));
        viewer.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(target.m_20148_())));
    }

    /** Show a non-vanished player to a specific viewer by sending tab-list add/update and re-adding the entity. */
    public static void showPlayerTo(ServerPlayer target, ServerPlayer viewer) {
        // Tab-list info is sent before the entity, so the client already knows the player's
        // profile when the add-entity packet creates the player.
        viewer.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                EnumSet.of(
                        ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER,
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE,
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED,
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY,
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME
                ),
                List.of(target)
        ));
        viewer.f_8906_.m_9829_(new ClientboundAddEntityPacket(target));
    }

    /* ====== Formatting helpers ====== */

    public static String formatDurationMs(long ms) {
        // Negative input counts as zero. For example, 125000 ms is 125 s, which gives "2m 5s", and
        // 59999 ms gives "59s".
        if (ms < 0) ms = 0;
        long totalSeconds = ms / 1000L;
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        if (minutes > 0) return minutes + "m " + seconds + "s";
        return seconds + "s";
    }

    public static String formatMute(long until) {
        long now = System.currentTimeMillis();
        // An end time at or before now gives plain wording with no duration.
        if (until <= now) return "You are muted.";
        // 315360000000 ms is 3650 days, so any end time further off is shown as permanent.
        if (until - now > 315360000000L) return "You are muted permanently."; // > 10 years

        Duration d = Duration.ofMillis(until - now);
        // Each unit is subtracted once read, so hours and minutes are the remainders. For example,
        // 90061000 ms left is 1 day, 1 hour and 1 minute, shown as "1d 1h"; 3661000 ms shows "1h
        // 1m"; anything under a minute still shows "1m".
        long days = d.toDays(); d = d.minusDays(days);
        long hours = d.toHours(); d = d.minusHours(hours);
        long mins = d.toMinutes();

        String left;
        if (days > 0) left = days + "d " + hours + "h";
        else if (hours > 0) left = hours + "h " + mins + "m";
        else left = Math.max(mins, 1) + "m";

        // The end time is printed in the server's default time zone.
        String when = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                .withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochMilli(until));
        return "You are muted for " + left + " (until " + when + ").";
    }

    /**
     * Uses the same rules and thresholds as formatMute, worded for a ban.
     */
    public static String formatBan(long until) {
        long now = System.currentTimeMillis();
        if (until <= now) return "You are banned.";
        if (until - now > 315360000000L) return "You are banned permanently.";

        Duration d = Duration.ofMillis(until - now);
        long days = d.toDays(); d = d.minusDays(days);
        long hours = d.toHours(); d = d.minusHours(hours);
        long mins = d.toMinutes();

        String left;
        if (days > 0) left = days + "d " + hours + "h";
        else if (hours > 0) left = hours + "h " + mins + "m";
        else left = Math.max(mins, 1) + "m";

        String when = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                .withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochMilli(until));
        return "You are banned for " + left + " (until " + when + ").";
    }

    private BoonsCommandUtil() {}
}
