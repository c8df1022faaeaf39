/*
 * Registers /god, which flips the calling player's stored god flag and mirrors the new value into
 * BoonsEvents through setGod. It then marks the record dirty and saves it, reports ON or OFF and
 * returns 1.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsEvents;
import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public final class GodCommand {
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("god")
        .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.GOD))
        .executes(ctx -> {
            ServerPlayer p = ctx.getSource().m_81375_();
            PlayerData data = PlayerDataStore.get(p.m_20148_());
            // The stored flag and the online set that the hurt handler reads change together.
            data.god = !data.god;
            BoonsEvents.setGod(p.m_20148_(), data.god);
            // markDirty comes before save for the same UUID, the same order the fly and home
            // commands use after changing a record.
            PlayerDataStore.markDirty(p.m_20148_());
            PlayerDataStore.save(p.m_20148_());
            BoonsMessages.ok(ctx.getSource(), "God: " + (data.god ? "ON" : "OFF"));
            return 1;
        }));
    }
    private GodCommand() {}
}
