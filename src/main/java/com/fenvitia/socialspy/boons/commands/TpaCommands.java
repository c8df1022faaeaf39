/*
 * Registers four player-to-player teleport request commands, all gated on the same TPA permission.
 * tpa and tpahere store a pending request through TpaManager, and tpaccept or tpdeny let the
 * receiving player consume it. Each request carries both players' ids, a type saying who moves,
 * and a deadline in milliseconds. The accept and deny handlers ask TpaManager for the request
 * under their own player's id, so they act only on what it returns for that id.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.tpa.TpaManager;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public final class TpaCommands {
    private TpaCommands() {}

    /**
     * Each handler returns 1 when it acted and 0 when it refused, and Brigadier reports that
     * number as the command's result.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("tpa")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.TPA))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> {
                            ServerPlayer from = ctx.getSource().m_81375_();
                            ServerPlayer to = EntityArgument.m_91474_(ctx, "player");
                            // A player naming themselves is refused with result 0, and nothing is
                            // stored.
                            if (from.m_20148_().equals(to.m_20148_())) {
                                BoonsMessages.err(ctx.getSource(), "You can't TPA yourself.");
                                return 0;
                            }
                            // The deadline is the current time plus 60_000 ms, so a request sent
                            // at 1,000,000 ms carries 1,060,000. TO_TARGET marks the sender as the
                            // one who moves on accept.
                            TpaManager.put(new TpaManager.Request(from.m_20148_(), to.m_20148_(), TpaManager.Type.TO_TARGET, System.currentTimeMillis() + 60_000));
                            // The receiver is shown the sender's display name, with /tpaccept and
                            // /tpdeny as the two responses.
                            BoonsMessages.teleportRequest(to, from.m_7755_().getString(), "/tpaccept", "/tpdeny");
                            BoonsMessages.ok(ctx.getSource(), "TPA request sent.");
                            return 1;
                        })));

        d.register(Commands.m_82127_("tpahere")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.TPA))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> {
                            ServerPlayer from = ctx.getSource().m_81375_();
                            ServerPlayer to = EntityArgument.m_91474_(ctx, "player");
                            if (from.m_20148_().equals(to.m_20148_())) {
                                BoonsMessages.err(ctx.getSource(), "You can't request yourself.");
                                return 0;
                            }
                            // This works like tpa but is typed HERE, so on accept the receiver
                            // moves to the sender instead.
                            TpaManager.put(new TpaManager.Request(from.m_20148_(), to.m_20148_(), TpaManager.Type.HERE, System.currentTimeMillis() + 60_000));
                            // Unlike tpa, a whole sentence rather than the bare name is passed as
                            // the request text.
                            BoonsMessages.teleportRequest(to, from.m_7755_().getString() + " wants you to teleport to them", "/tpaccept", "/tpdeny");
                            BoonsMessages.ok(ctx.getSource(), "TPAHere request sent.");
                            return 1;
                        })));

        d.register(Commands.m_82127_("tpaccept")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.TPA))
                .executes(ctx -> {
                    ServerPlayer target = ctx.getSource().m_81375_();
                    // The lookup uses the accepting player's own id, and null means nothing is
                    // pending for them.
                    TpaManager.Request r = TpaManager.get(target.m_20148_());
                    if (r == null) {
                        BoonsMessages.err(ctx.getSource(), "No pending request.");
                        return 0;
                    }
                    // The request is removed before the requester is resolved, so it is used up
                    // even when the next step finds the requester offline.
                    TpaManager.remove(target.m_20148_());

                    // The requester's id is resolved against the server's player list, and a null
                    // result is reported as offline.
                    ServerPlayer from = target.f_8924_.m_6846_().m_11259_(r.from);
                    if (from == null) {
                        BoonsMessages.err(ctx.getSource(), "Requester is offline.");
                        return 0;
                    }

                    if (r.type == TpaManager.Type.TO_TARGET) {
                        // storeBack is called before m_8999_, so it sees the requester's position
                        // from before the move. m_8999_ then receives the accepting player's
                        // level, three coordinates and two rotation values.
                        BoonsCommandUtil.storeBack(from);
                        from.m_8999_(target.m_284548_(), target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), target.m_146909_());
                        BoonsMessages.ok(from, "Teleported.");
                    } else {
                        // HERE: teleport target to requester
                        BoonsCommandUtil.storeBack(target);
                        // The roles are swapped here: the accepting player is recorded and given
                        // the requester's level, coordinates and rotation.
                        target.m_8999_(from.m_284548_(), from.m_20185_(), from.m_20186_(), from.m_20189_(), from.m_146908_(), from.m_146909_());
                        BoonsMessages.ok(target, "Teleported.");
                    }

                    // In the HERE case the accepting player gets both "Teleported." and
                    // "Accepted.", since they are the one who moved.
                    BoonsMessages.ok(ctx.getSource(), "Accepted.");
                    return 1;
                }));

        d.register(Commands.m_82127_("tpdeny")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.TPA))
                .executes(ctx -> {
                    ServerPlayer target = ctx.getSource().m_81375_();
                    TpaManager.Request r = TpaManager.get(target.m_20148_());
                    if (r == null) {
                        BoonsMessages.err(ctx.getSource(), "No pending request.");
                        return 0;
                    }
                    // Deny also consumes the request. The requester is told only if still online,
                    // and the deny still succeeds with result 1 when they are not.
                    TpaManager.remove(target.m_20148_());
                    ServerPlayer from = target.f_8924_.m_6846_().m_11259_(r.from);
                    if (from != null) BoonsMessages.err(from, "Your request was denied.");
                    BoonsMessages.ok(ctx.getSource(), "Denied.");
                    return 1;
                }));
    }
}
