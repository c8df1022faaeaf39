/*
 * Registers /fly, which flips the stored fly flag in PlayerData for the caller or, with the player
 * argument and a second permission, for a named target. toggleFly marks and saves the record
 * through PlayerDataStore before applyFlyState pushes the new value onto the player. applyFlyState
 * is public and takes the flag as a parameter.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public final class FlyCommand {

    public static void register(CommandDispatcher<CommandSourceStack> d) {

        d.register(Commands.m_82127_("fly")
            .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.FLY))
            .executes(ctx -> {
                ServerPlayer p = ctx.getSource().m_81375_();
                toggleFly(p, ctx.getSource());
                return 1;
            })
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.FLY_OTHERS))
                .executes(ctx -> {
                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                    toggleFly(target, ctx.getSource());
                    return 1;
                })
            )
        );
    }

    private static void toggleFly(ServerPlayer target, CommandSourceStack actorSource) {
        PlayerData d = PlayerDataStore.get(target.m_20148_());
        d.fly = !d.fly;
        PlayerDataStore.markDirty(target.m_20148_());
        PlayerDataStore.save(target.m_20148_());
        applyFlyState(target, d.fly);

        // The actor gets a separate line only when they are a player other than the target. A
        // console source, or a player toggling their own flight, gets only the target's message.
        if (actorSource.m_230896_() != null && actorSource.m_230896_() != target) {
            BoonsMessages.ok(actorSource, "Fly for " + target.m_7755_().getString() + ": " + (d.fly ? "ON" : "OFF"));
        }
        BoonsMessages.ok(target, "Fly: " + (d.fly ? "ON" : "OFF"));
    }

    public static void applyFlyState(ServerPlayer p, boolean enabled) {
        // The allow field stays true while m_7500_ or m_5833_ is true, even with the stored flag
        // off. Example: enabled false and m_7500_ true leaves it true and skips the reset below.
        // f_35935_ is forced false only when all three values are false.
        p.m_150110_().f_35936_ = enabled || p.m_7500_() || p.m_5833_();
        if (!enabled && !p.m_7500_() && !p.m_5833_()) {
            p.m_150110_().f_35935_ = false;
        }
        p.m_6885_();
    }

    private FlyCommand() {}
}
