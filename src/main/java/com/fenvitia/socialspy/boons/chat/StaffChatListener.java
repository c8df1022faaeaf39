/*
 * Turns chat from players who have staff chat switched on into a colored [STAFF] line shown only
 * to online players who hold the see permission. The toggle set in StaffChatManager is checked
 * first, then the use permission. Only when both pass is the normal chat event canceled and the
 * message sent out again.
 */
package com.fenvitia.socialspy.boons.chat;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "socialspy")
public final class StaffChatListener {

    @SubscribeEvent
    public static void onChat(ServerChatEvent e) {
        ServerPlayer sender = e.getPlayer();

        // If not toggled, do nothing (let vanilla chat handle)
        if (!StaffChatManager.isToggled(sender.m_20148_())) return;

        // Must have permission
        if (!BoonsCommandUtil.has(sender.m_20203_(), BoonsPermissions.STAFFCHAT_USE)) return;

        // Canceling here keeps the message out of public chat, so the staff copy sent below is its
        // only delivery.
        e.setCanceled(true);

        MinecraftServer server = sender.m_20194_();
        if (server == null) return;

        // getString turns the message into plain text, so any styling it had is lost and replaced
        // by white.
        String msg = e.getMessage().getString();
        Component out = Component.m_237113_("[STAFF] ").m_130940_(ChatFormatting.DARK_AQUA)
                .m_7220_(Component.m_237113_(sender.m_36316_().getName() + ": ").m_130940_(ChatFormatting.AQUA))
                .m_7220_(Component.m_237113_(msg).m_130940_(ChatFormatting.WHITE));

        // The sender sees their own line only if they also hold the see permission.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (BoonsCommandUtil.has(p.m_20203_(), BoonsPermissions.STAFFCHAT_SEE)) {
                p.m_213846_(out);
            }
        }
    }

    private StaffChatListener() {}
}
