/*
 * Registers /staffchat and /sc with identical trees. With no argument, either command flips a
 * per-player flag in StaffChatManager keyed by UUID. With a message, it sends one formatted line
 * to every online player who holds STAFFCHAT_SEE. Sending needs only STAFFCHAT_USE and does not
 * read the toggle flag, so a sender without SEE does not get their own line back.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.chat.StaffChatManager;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class StaffChatCommand {
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("staffchat")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.STAFFCHAT_USE))
            .executes(ctx -> toggle(ctx.getSource()))
            .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                .executes(ctx -> send(ctx.getSource(), StringArgumentType.getString(ctx, "message")))
            )
        );

        // A duplicate tree rather than a redirect, so any change to /staffchat has to be copied
        // here.
        d.register(Commands.m_82127_("sc")
            .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.STAFFCHAT_USE))
            .executes(ctx -> toggle(ctx.getSource()))
            .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                .executes(ctx -> send(ctx.getSource(), StringArgumentType.getString(ctx, "message")))
            )
        );
    }

    /**
     * StaffChatManager.toggle returns the new state, which picks the enabled or disabled wording.
     * The catch covers the whole body, so any exception in it is reported as "Players only."
     */
    private static int toggle(CommandSourceStack src) {
        try {
            ServerPlayer p = src.m_81375_();
            boolean on = StaffChatManager.toggle(p.m_20148_());
            BoonsMessages.ok(p, "Staff chat " + (on ? "enabled" : "disabled") + ".");
            return 1;
        } catch (Exception e) {
            BoonsMessages.err(src, "Players only.");
            return 0;
        }
    }

    private static int send(CommandSourceStack src, String msg) {
        ServerPlayer sender;
        try {
            sender = src.m_81375_();
        } catch (Exception e) {
            BoonsMessages.err(src, "Players only.");
            return 0;
        }

        MinecraftServer server = sender.m_20194_();
        // Stops silently with 0 when the sender has no server.
        if (server == null) return 0;

        // Three segments, styled dark aqua, aqua and white: the tag, the sender's profile name
        // followed by a colon, and the raw message.
        Component out = Component.m_237113_("[STAFF] ").m_130940_(ChatFormatting.DARK_AQUA)
            .m_7220_(Component.m_237113_(sender.m_36316_().getName() + ": ").m_130940_(ChatFormatting.AQUA))
            .m_7220_(Component.m_237113_(msg).m_130940_(ChatFormatting.WHITE));

        // Permission is checked per recipient at send time, using each player's own source.
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            if (BoonsCommandUtil.has(sp.m_20203_(), BoonsPermissions.STAFFCHAT_SEE)) {
                sp.m_213846_(out);
            }
        }
        // Returns 1 even when no one received the line.
        return 1;
    }

    private StaffChatCommand() {}
}
