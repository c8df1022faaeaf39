/*
 * Registers four shortcuts, /gmc, /gms, /gmsp and /gma, each gated by its own permission. Each
 * sets the calling player's game type to creative, survival, spectator or adventure, reports the
 * change in red and returns 1. Every command goes through tryRegister, so one the dispatcher
 * rejects is skipped and the commands after it are still registered.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public final class EasyCommands {

    public static void register(CommandDispatcher<CommandSourceStack> d) {

        // /gmc
        tryRegister(d, Commands.m_82127_("gmc")
        .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.GMC))
        .executes(ctx -> {
            ServerPlayer player = ctx.getSource().m_81375_();
            player.m_143403_(GameType.CREATIVE);
            // The message is passed as a supplier, so the component is built only when the source
            // calls for it.
            ctx.getSource().m_288197_(() -> Component.m_237113_("Gamemode set to Creative").m_130940_(ChatFormatting.RED), true);
            return 1;
        }));

        // /gms
        tryRegister(d, Commands.m_82127_("gms")
        .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.GMS))
        .executes(ctx -> {
            ServerPlayer player = ctx.getSource().m_81375_();
            player.m_143403_(GameType.SURVIVAL);
            ctx.getSource().m_288197_(() -> Component.m_237113_("Gamemode set to Survival").m_130940_(ChatFormatting.RED), true);
            return 1;
        }));

        // /gmsp
        tryRegister(d, Commands.m_82127_("gmsp")
        .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.GMSP))
        .executes(ctx -> {
            ServerPlayer player = ctx.getSource().m_81375_();
            player.m_143403_(GameType.SPECTATOR);
            ctx.getSource().m_288197_(() -> Component.m_237113_("Gamemode set to Spectator").m_130940_(ChatFormatting.RED), true);
            return 1;
        }));

        // /gma
        tryRegister(d, Commands.m_82127_("gma")
        .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.GMA))
        .executes(ctx -> {
            ServerPlayer player = ctx.getSource().m_81375_();
            player.m_143403_(GameType.ADVENTURE);
            ctx.getSource().m_288197_(() -> Component.m_237113_("Gamemode set to Adventure").m_130940_(ChatFormatting.RED), true);
            return 1;
        }));
    }

    /**
     * Catches only IllegalArgumentException from register. If one builder is rejected, the
     * remaining calls in register still run, while any other exception propagates to the caller.
     */
    private static void tryRegister(CommandDispatcher<CommandSourceStack> d, LiteralArgumentBuilder<CommandSourceStack> cmd) {
        try {
            d.register(cmd);
        } catch (IllegalArgumentException ignored) {
            // Registration failed; skip this command.
        }
    }

    private EasyCommands() {}
}
