/*
 * Registers the mute, tempmute, unmute, ban, tempban and unban commands, each behind a permission
 * check, and sends every branch into one of four shared handlers. The permanent variants pass 0
 * minutes, which the handlers turn into a ten-year span. The timed variants require at least one
 * minute. Each handler writes an expiry timestamp per resolved profile into PunishStore, or 0 to
 * clear it, tells any affected player who is online, and then reports totals to the command
 * source. Mute and unmute share the MUTE permission; ban, tempban and unban share TEMPBAN.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.data.PunishStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class PunishCommands {
    /**
     * Each command has a bare form that uses "No reason given" (null for unmute and unban) and a
     * form with a greedy reason that takes the rest of the input, so the reason must always come
     * last.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("mute")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.MUTE))
            .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                .executes(c -> doMuteProfiles(c.getSource(), getProfiles(c, "target"), 0, "No reason given"))
                .then(Commands.m_82129_("reason", StringArgumentType.greedyString())
                    .executes(c -> doMuteProfiles(c.getSource(), getProfiles(c, "target"), 0, StringArgumentType.getString(c, "reason"))))));

        // The target node has no executes here, so minutes is mandatory. integer(1) rejects 0 and
        // negatives during parsing, which leaves the handlers' "minutes <= 0" forever branch
        // reachable only from /mute and /ban.
        d.register(Commands.m_82127_("tempmute")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.MUTE))
            .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(1))
                    .executes(c -> doMuteProfiles(c.getSource(), getProfiles(c, "target"), IntegerArgumentType.getInteger(c, "minutes"), "No reason given"))
                    .then(Commands.m_82129_("reason", StringArgumentType.greedyString())
                        .executes(c -> doMuteProfiles(c.getSource(), getProfiles(c, "target"),
                            IntegerArgumentType.getInteger(c, "minutes"), StringArgumentType.getString(c, "reason")))))));

        // Passing null instead of a default text lets the handler leave out the Reason line
        // entirely.
        d.register(Commands.m_82127_("unmute")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.MUTE))
            .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                .executes(c -> doUnmuteProfiles(c.getSource(), getProfiles(c, "target"), null))
                .then(Commands.m_82129_("reason", StringArgumentType.greedyString())
                    .executes(c -> doUnmuteProfiles(c.getSource(), getProfiles(c, "target"), StringArgumentType.getString(c, "reason"))))));

        d.register(Commands.m_82127_("ban")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.TEMPBAN))
            .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                .executes(c -> doBanProfiles(c.getSource(), getProfiles(c, "target"), 0, "No reason given"))
                .then(Commands.m_82129_("reason", StringArgumentType.greedyString())
                    .executes(c -> doBanProfiles(c.getSource(), getProfiles(c, "target"), 0, StringArgumentType.getString(c, "reason"))))));

        d.register(Commands.m_82127_("tempban")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.TEMPBAN))
            .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(1))
                    .executes(c -> doBanProfiles(c.getSource(), getProfiles(c, "target"), IntegerArgumentType.getInteger(c, "minutes"), "No reason given"))
                    .then(Commands.m_82129_("reason", StringArgumentType.greedyString())
                        .executes(c -> doBanProfiles(c.getSource(), getProfiles(c, "target"),
                            IntegerArgumentType.getInteger(c, "minutes"), StringArgumentType.getString(c, "reason")))))));

        d.register(Commands.m_82127_("unban")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.TEMPBAN))
            .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                .executes(c -> doUnbanProfiles(c.getSource(), getProfiles(c, "target"), null))
                .then(Commands.m_82129_("reason", StringArgumentType.greedyString())
                    .executes(c -> doUnbanProfiles(c.getSource(), getProfiles(c, "target"), StringArgumentType.getString(c, "reason"))))));
    }

    /**
     * May throw CommandSyntaxException, which propagates out of the executes lambdas to the
     * dispatcher as a command failure.
     */
    private static Collection<GameProfile> getProfiles(CommandContext<CommandSourceStack> c, String arg) throws CommandSyntaxException {
        return GameProfileArgument.m_94590_(c, arg);
    }

    /**
     * Looks up a connected player by UUID through the source's server. A null result is counted as
     * offline by the handlers.
     */
    private static ServerPlayer online(UUID id, CommandSourceStack src) {
        return src.m_81377_().m_6846_().m_11259_(id);
    }

    /**
     * The minutes argument selects the span. For minutes = 0, ms is 10*365*24*60*60*1000 =
     * 315,360,000,000. For minutes = 5, ms = 300,000. Multiplying by the long literal keeps, for
     * example, 40,000 minutes (2,400,000,000 ms) from overflowing int.
     */
    private static int doMuteProfiles(CommandSourceStack src, Collection<GameProfile> profiles, int minutes, String reason) {
        // no duration means ten years
        long ms = minutes <= 0 ? 10L * 365L * 24L * 60L * 60L * 1000L : minutes * 60_000L;
        String desc = minutes <= 0 ? "forever" : BoonsCommandUtil.formatDurationMs(ms);
        // Computed once before the loop, so every target in one command gets the identical expiry.
        long until = System.currentTimeMillis() + ms;

        int count = 0;
        int onlineCount = 0;
        for (GameProfile gp : profiles) {
            // Null profiles or profiles without a UUID are skipped and not counted.
            if (gp == null || gp.getId() == null) continue;
            // Written by UUID whether or not the player is online.
            PunishStore.setMute(gp.getId(), until);
            count++;
            ServerPlayer online = online(gp.getId(), src);
            if (online != null) {
                onlineCount++;
                BoonsMessages.err(online, "You have been muted for " + desc + ".");
                BoonsMessages.info(online, "Reason: " + reason);
            }
        }
        BoonsMessages.ok(src, "Muted " + count + " player(s) for " + desc + ".");
        BoonsMessages.info(src, "Reason: " + reason);
        // The offline tally is count minus onlineCount; for example, 3 muted with 1 online prints
        // "2 were offline."
        if (count > onlineCount) BoonsMessages.info(src, (count - onlineCount) + " were offline.");
        // Returns 1 even when count is 0, for example when every profile was skipped.
        return 1;
    }

    private static int doUnmuteProfiles(CommandSourceStack src, Collection<GameProfile> profiles, String reasonOrNull) {
        int count = 0;
        int onlineCount = 0;
        for (GameProfile gp : profiles) {
            if (gp == null || gp.getId() == null) continue;
            // Unmuting writes an expiry of 0L rather than removing an entry.
            PunishStore.setMute(gp.getId(), 0L);
            count++;
            ServerPlayer online = online(gp.getId(), src);
            if (online != null) {
                onlineCount++;
                BoonsMessages.ok(online, "You have been unmuted.");
                if (reasonOrNull != null) BoonsMessages.info(online, "Reason: " + reasonOrNull);
            }
        }
        BoonsMessages.ok(src, "Unmuted " + count + " player(s).");
        if (reasonOrNull != null) BoonsMessages.info(src, "Reason: " + reasonOrNull);
        if (count > onlineCount) BoonsMessages.info(src, (count - onlineCount) + " were offline.");
        return 1;
    }

    /**
     * Uses the same duration arithmetic as doMuteProfiles, and until is fixed once before the
     * loop.
     */
    private static int doBanProfiles(CommandSourceStack src, Collection<GameProfile> profiles, int minutes, String reason) {
        // no duration means ten years
        long ms = minutes <= 0 ? 10L * 365L * 24L * 60L * 60L * 1000L : minutes * 60_000L;
        long until = System.currentTimeMillis() + ms;

        int count = 0;
        int onlineCount = 0;
        for (GameProfile gp : profiles) {
            if (gp == null || gp.getId() == null) continue;
            PunishStore.setBan(gp.getId(), until);
            count++;
            ServerPlayer online = online(gp.getId(), src);
            if (online != null) {
                onlineCount++;
                // The online target receives a component built from formatBan(until), a newline
                // and the reason, passed to m_9942_ on its f_8906_ field.
                String msg = BoonsCommandUtil.formatBan(until) + "\nReason: " + reason;
                online.f_8906_.m_9942_(Component.m_237113_(msg));
            }
        }
        // The description is built after the loop here but from the same ms, so it matches the
        // mute wording, for example "forever" for 0 minutes.
        String desc = minutes <= 0 ? "forever" : BoonsCommandUtil.formatDurationMs(ms);
        BoonsMessages.ok(src, "Banned " + count + " player(s) for " + desc + ".");
        BoonsMessages.info(src, "Reason: " + reason);
        if (count > onlineCount) BoonsMessages.info(src, (count - onlineCount) + " were offline.");
        return 1;
    }

    /**
     * Clears bans by writing 0L. It contacts no players and reports only the count, with no
     * offline tally.
     */
    private static int doUnbanProfiles(CommandSourceStack src, Collection<GameProfile> profiles, String reasonOrNull) {
        int count = 0;
        for (GameProfile gp : profiles) {
            if (gp == null || gp.getId() == null) continue;
            PunishStore.setBan(gp.getId(), 0L);
            count++;
        }
        BoonsMessages.ok(src, "Unbanned " + count + " player(s).");
        if (reasonOrNull != null) BoonsMessages.info(src, "Reason: " + reasonOrNull);
        return 1;
    }

    /**
     * The private constructor keeps this a static-only holder.
     */
    private PunishCommands() {}
}
