/*
 * Registers /ec, which opens a chest screen titled Ender Chest for the calling player, backed by
 * the container that player's m_36327_ returns. It then sends a confirmation and returns 1.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;

public final class EnderChestCommand {
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("ec")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.EC))
                .executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    // The factory receives the player the menu is built for, so the container is
                    // looked up when the menu is created, not captured when the command is
                    // registered.
                    p.m_5893_(new SimpleMenuProvider(
                            (id, inv, player) -> ChestMenu.m_39237_(id, inv, player.m_36327_()),
                            Component.m_237113_("Ender Chest")
                    ));
                    BoonsMessages.ok(ctx.getSource(), "Opened Ender Chest.");
                    return 1;
                }));
    }
    private EnderChestCommand() {}
}
