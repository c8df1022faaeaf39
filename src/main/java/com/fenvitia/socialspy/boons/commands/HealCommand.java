/*
 * Registers /heal, which sets the calling player's health to the value returned by m_21233_. It
 * then sets two values on the object returned by m_36324_ to 20 and 20.0F, confirms and returns 1.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public final class HealCommand {
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("heal")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.HEAL))
                .executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    // Health comes from m_21233_ on this player, while the two values below are
                    // fixed constants.
                    p.m_21153_(p.m_21233_());
                    p.m_36324_().m_38705_(20);
                    p.m_36324_().m_38717_(20.0F);
                    BoonsMessages.ok(ctx.getSource(), "Healed.");
                    return 1;
                }));
    }
    private HealCommand() {}
}
