/*
 * setspawn records the caller's current location as the single stored spawn. spawn teleports the
 * caller, or a named player for sources that hold SPAWN_OTHER. Both teleport paths read
 * SpawnStore.get() at call time and refuse with an error when no spawn has been set, so setspawn
 * must run first. The same location and flag are passed to teleportToLoc in both paths.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.data.Loc;
import com.fenvitia.socialspy.boons.data.SpawnStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public final class SpawnCommands {
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("setspawn")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.SPAWN_ADMIN))
            .executes(ctx -> {
                ServerPlayer p = ctx.getSource().m_81375_();
                // Replaces any previous spawn; only one location is kept.
                SpawnStore.set(BoonsCommandUtil.locFromPlayer(p));
                BoonsMessages.ok(ctx.getSource(), "Spawn set.");
                return 1;
            })
        );

        // The player branch needs SPAWN_OTHER on top of SPAWN_USE, which the parent node already
        // requires.
        d.register(Commands.m_82127_("spawn")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.SPAWN_USE))
            .executes(ctx -> {
                ServerPlayer p = ctx.getSource().m_81375_();
                return teleportSelf(ctx.getSource(), p);
            })
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.SPAWN_OTHER))
                .executes(ctx -> {
                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                    return teleportOther(ctx.getSource(), target);
                })
            )
        );
    }

    /**
     * Returns 0 without moving the player when no spawn exists.
     */
    private static int teleportSelf(CommandSourceStack src, ServerPlayer p) {
        Loc loc = SpawnStore.get();
        if (loc == null) {
            BoonsMessages.err(src, "Spawn not set.");
            return 0;
        }
        BoonsCommandUtil.teleportToLoc(p, loc, true);
        BoonsMessages.ok(src, "Teleported to spawn.");
        return 1;
    }

    /**
     * On success it messages both the command source and the moved player, naming the source in
     * the second message.
     */
    private static int teleportOther(CommandSourceStack src, ServerPlayer target) {
        Loc loc = SpawnStore.get();
        if (loc == null) {
            BoonsMessages.err(src, "Spawn not set.");
            return 0;
        }
        BoonsCommandUtil.teleportToLoc(target, loc, true);
        BoonsMessages.ok(src, "Teleported " + target.m_7755_().getString() + " to spawn.");
        BoonsMessages.ok(target, "You were sent to spawn by " + src.m_81368_());
        return 1;
    }

    private SpawnCommands() {}
}
