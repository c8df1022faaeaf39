/*
 * Three commands under the TP permission, each moving a player to another player's current
 * position by copying values read from the anchor player into m_8999_. Before every move,
 * storeBack is called on the player being moved, so the pre-teleport location is saved. tp moves
 * the caller to a target, tphere moves a target to the caller, and tpall moves everyone else to
 * the caller.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public final class TpCommands {
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("tp")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.TP))
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(ctx -> {
                    ServerPlayer from = ctx.getSource().m_81375_();
                    ServerPlayer to = EntityArgument.m_91474_(ctx, "player");
                    // Rejects teleporting to oneself before storeBack runs, so the saved back
                    // location is left unchanged.
                    if (from == to) {
                        BoonsMessages.err(ctx.getSource(), "You can't teleport to yourself.");
                        return 0;
                    }

                    // Must run before the move; called afterwards, it would record the destination
                    // instead of the origin.
                    BoonsCommandUtil.storeBack(from);
                    from.m_8999_(to.m_284548_(), to.m_20185_(), to.m_20186_(), to.m_20189_(), to.m_146908_(), to.m_146909_());
                    BoonsMessages.ok(from, "Teleported to " + to.m_7755_().getString() + ".");
                    return 1;
                })
            )
        );

        // The same flow with roles swapped. Only the caller gets a confirmation; the moved player
        // is not messaged.
        d.register(Commands.m_82127_("tphere")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.TP))
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(ctx -> {
                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                    ServerPlayer here = ctx.getSource().m_81375_();
                    if (target == here) {
                        BoonsMessages.err(ctx.getSource(), "That player is already here.");
                        return 0;
                    }

                    BoonsCommandUtil.storeBack(target);
                    target.m_8999_(here.m_284548_(), here.m_20185_(), here.m_20186_(), here.m_20189_(), here.m_146908_(), here.m_146909_());
                    BoonsMessages.ok(ctx.getSource(), "Teleported " + target.m_7755_().getString() + " to you.");
                    return 1;
                })
            )
        );

        // Takes no argument. With 5 players online, the caller stays and 4 are moved, each with
        // its own storeBack.
        d.register(Commands.m_82127_("tpall")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.TP))
            .executes(ctx -> {
                ServerPlayer here = ctx.getSource().m_81375_();
                int moved = 0;
                for (ServerPlayer sp : here.f_8924_.m_6846_().m_11314_()) {
                    if (sp == here) continue;
                    BoonsCommandUtil.storeBack(sp);
                    sp.m_8999_(here.m_284548_(), here.m_20185_(), here.m_20186_(), here.m_20189_(), here.m_146908_(), here.m_146909_());
                    moved++;
                }
                BoonsMessages.ok(ctx.getSource(), "Teleported " + moved + " player(s) to you.");
                // Reports and returns 1 even when moved is 0, for example when the caller is
                // alone.
                return 1;
            })
        );
    }

    private TpCommands() {}
}
