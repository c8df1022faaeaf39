/*
 * Builds chat lines from a colored symbol prefix and a colored message body, then sends them as
 * command feedback to a CommandSourceStack or straight to a ServerPlayer. ok, info and err pair a
 * green, gold or red prefix with grey, yellow or grey text. teleportRequest instead sends three
 * separate styled lines to the target.
 */
package com.fenvitia.socialspy.boons.util;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class BoonsMessages {

    private static final Component PREFIX_OK   = Component.m_237113_("✔ ").m_130940_(ChatFormatting.GREEN);
    private static final Component PREFIX_ERR  = Component.m_237113_("✖ ").m_130940_(ChatFormatting.RED);
    private static final Component PREFIX_INFO = Component.m_237113_("➤ ").m_130940_(ChatFormatting.GOLD);

    // --- Command feedback ---

    public static void ok(CommandSourceStack src, String msg) {
        // The supplier builds the line only when feedback is delivered, and false keeps the
        // message from being broadcast to operators.
        src.m_288197_(() -> line(PREFIX_OK, msg, ChatFormatting.GRAY), false);
    }

    public static void info(CommandSourceStack src, String msg) {
        src.m_288197_(() -> line(PREFIX_INFO, msg, ChatFormatting.YELLOW), false);
    }

    public static void err(CommandSourceStack src, String msg) {
        // Errors use the failure channel, which takes the finished component instead of a
        // supplier.
        src.m_81352_(line(PREFIX_ERR, msg, ChatFormatting.GRAY));
    }

    // --- Direct player messaging ---

    public static void ok(ServerPlayer p, String msg) {
        // The player variants bypass command feedback and write straight to the player's chat.
        p.m_213846_(line(PREFIX_OK, msg, ChatFormatting.GRAY));
    }

    public static void info(ServerPlayer p, String msg) {
        p.m_213846_(line(PREFIX_INFO, msg, ChatFormatting.YELLOW));
    }

    public static void err(ServerPlayer p, String msg) {
        p.m_213846_(line(PREFIX_ERR, msg, ChatFormatting.GRAY));
    }

    private static Component line(Component prefix, String msg, ChatFormatting msgColor) {
        // Appending to a fresh empty component leaves the shared static prefix unchanged, so
        // repeated calls don't pile messages onto it.
        return Component.m_237119_()
                .m_7220_(prefix)
                .m_7220_(Component.m_237113_(msg).m_130940_(msgColor));
    }

    // --- Special message for TPA recipients (always sends to the target) ---

    public static void teleportRequest(ServerPlayer target, String fromName, String acceptCmd, String denyCmd) {
        // "<name> has requested to teleport to you."
        target.m_213846_(Component.m_237113_(fromName).m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(" has requested to teleport to you.").m_130940_(ChatFormatting.GRAY)));
        // "To accept, type <cmd>"
        target.m_213846_(Component.m_237113_("To accept, type ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(acceptCmd).m_130940_(ChatFormatting.GREEN)));
        // "To deny, type <cmd>"
        target.m_213846_(Component.m_237113_("To deny, type ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(denyCmd).m_130940_(ChatFormatting.RED)));
    }

    private BoonsMessages() {}
}
