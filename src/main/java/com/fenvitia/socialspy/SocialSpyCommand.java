/*
 * Registers /socialspy for players whose USE node resolves to true. The bare command flips the
 * player's state in SpyManager, while on and off set it outright. Each branch replies to the
 * caller with the state and returns 1. The subcommands have no requires of their own and are
 * reached only through the gated root.
 */
package com.fenvitia.socialspy;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.permission.PermissionAPI;

@Mod.EventBusSubscriber(modid = SocialSpyMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SocialSpyCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("socialspy")
                // gate the command itself (op level 2 by default via SocialSpyPermissions)
                .requires(src -> {
                    ServerPlayer p = src.m_230896_();
                    // Sources that yield no player fail here, which is why the branches below can
                    // assume a player is present.
                    return p != null && PermissionAPI.getPermission(p, SocialSpyPermissions.USE);
                })

                // /socialspy -> toggle
                .executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    // The reply uses the state toggle returns, so it reports whatever SpyManager
                    // ended up with.
                    boolean enabled = SpyManager.toggle(p);
                    ctx.getSource().m_288197_(() -> Component.m_237113_("SocialSpy: " + (enabled ? "ON" : "OFF")), false);
                    return 1;
                })

                // /socialspy on
                .then(Commands.m_82127_("on").executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    // The reply here is fixed text, not a value read back from SpyManager.
                    SpyManager.set(p, true);
                    ctx.getSource().m_288197_(() -> Component.m_237113_("SocialSpy: ON"), false);
                    return 1;
                }))

                // /socialspy off
                .then(Commands.m_82127_("off").executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    SpyManager.set(p, false);
                    ctx.getSource().m_288197_(() -> Component.m_237113_("SocialSpy: OFF"), false);
                    return 1;
                }))
        );
    }

    private SocialSpyCommand() {}
}
