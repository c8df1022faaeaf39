/*
 * Registers a player-only /ignore command tree with Brigadier that lists, adds, removes or toggles
 * entries in the caller's ignore set, gated on the IGNORE_USE permission at the root. Each
 * executor first demands a player source and replies with an error and result 0 otherwise. The
 * add, remove and bare-player branches resolve the target profile, then hand off to add, remove or
 * toggle, which validate the UUID and delegate the change to IgnoreUtil. The list branch reads the
 * stored PlayerData directly and prints the set.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;
import com.fenvitia.socialspy.boons.ignore.IgnoreUtil;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.server.level.ServerPlayer;

public final class IgnoreCommand {

    /**
     * The requires check sits on the root node, so it gates every subcommand below it; Brigadier
     * hides the whole tree from sources that fail it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("ignore")
                        .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.IGNORE_USE))
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> {
                                    // A null player means a non-player source such as the console,
                                    // which has no ignore set, so the command stops with result 0.
                                    ServerPlayer p = ctx.getSource().m_230896_();
                                    if (p == null) { BoonsMessages.err(ctx.getSource(), "Players only."); return 0; }
                                    PlayerData pd = PlayerDataStore.get(p.m_20148_());
                                    // A missing PlayerData entry is treated the same as an empty
                                    // set, so a player with no stored data still gets the "not
                                    // ignoring" reply.
                                    Set<UUID> list = pd == null ? null : pd.ignoredSafe();
                                    if (list == null || list.isEmpty()) {
                                        BoonsMessages.info(p, "You are not ignoring anyone.");
                                    } else {
                                        // Entries are shown as raw UUID strings joined by ", ",
                                        // not as names, e.g. two entries give "Ignored: <uuid1>,
                                        // <uuid2>".
                                        String joined = list.stream().map(UUID::toString).collect(Collectors.joining(", "));
                                        BoonsMessages.info(p, "Ignored: " + joined);
                                    }
                                    return 1;
                                })
                        )
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                                        .executes(ctx -> {
                                            ServerPlayer p = ctx.getSource().m_230896_();
                                            if (p == null) { BoonsMessages.err(ctx.getSource(), "Players only."); return 0; }
                                            // Only the first resolved profile is used; any further
                                            // profiles the argument matched are dropped.
                                            GameProfile target = GameProfileArgument.m_94590_(ctx, "player").iterator().next();
                                            return add(p, target);
                                        })
                                )
                        )
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                                        .executes(ctx -> {
                                            ServerPlayer p = ctx.getSource().m_230896_();
                                            if (p == null) { BoonsMessages.err(ctx.getSource(), "Players only."); return 0; }
                                            GameProfile target = GameProfileArgument.m_94590_(ctx, "player").iterator().next();
                                            return remove(p, target);
                                        })
                                )
                        )
                        .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                                .executes(ctx -> {
                                    ServerPlayer p = ctx.getSource().m_230896_();
                                    if (p == null) { BoonsMessages.err(ctx.getSource(), "Players only."); return 0; }
                                    GameProfile target = GameProfileArgument.m_94590_(ctx, "player").iterator().next();
                                    return toggle(p, target);
                                })
                        )
        );
    }

    /**
     * Returns 1 whenever the call reaches IgnoreUtil, even when nothing changed; 0 only for an
     * unknown or self target.
     */
    private static int add(ServerPlayer p, GameProfile target) {
        if (target.getId() == null) {
            BoonsMessages.err(p, "Unknown player.");
            return 0;
        }
        if (target.getId().equals(p.m_20148_())) {
            BoonsMessages.err(p, "You can’t ignore yourself.");
            return 0;
        }
        // The message wording treats changed as true only when the target was newly added.
        var changed = IgnoreUtil.add(p.m_20148_(), target.getId());
        BoonsMessages.ok(p, changed ? ("Ignored " + safeName(target) + ".") : (safeName(target) + " is already ignored."));
        return 1;
    }

    private static int remove(ServerPlayer p, GameProfile target) {
        if (target.getId() == null) {
            BoonsMessages.err(p, "Unknown player.");
            return 0;
        }
        // Unlike add, there is no self check, so any id is passed to IgnoreUtil and the reply
        // depends only on whether it was present.
        var changed = IgnoreUtil.remove(p.m_20148_(), target.getId());
        BoonsMessages.ok(p, changed ? ("Unignored " + safeName(target) + ".") : (safeName(target) + " wasn’t ignored."));
        return 1;
    }

    private static int toggle(ServerPlayer p, GameProfile target) {
        if (target.getId() == null) {
            BoonsMessages.err(p, "Unknown player.");
            return 0;
        }
        if (target.getId().equals(p.m_20148_())) {
            BoonsMessages.err(p, "You can’t ignore yourself.");
            return 0;
        }
        // The current state picks the branch: if the target is already ignored this call removes
        // it and replies "Unignored X."; otherwise it adds it and replies "Ignored X.".
        if (IgnoreUtil.isIgnoring(p.m_20148_(), target.getId())) {
            return remove(p, target);
        } else {
            return add(p, target);
        }
    }

    /**
     * Falls back to the UUID string when the profile has no name; every caller checks for a null
     * id before reaching here.
     */
    private static String safeName(GameProfile gp) {
        return gp.getName() != null ? gp.getName() : gp.getId().toString();
    }

    private IgnoreCommand() {}
}
