/*
 * Registers /back, which teleports the calling player to the location held in the last field of
 * their PlayerData, as read from PlayerDataStore. It returns 0 with an error when there is nothing
 * to return to, and 1 after teleporting.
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
import net.minecraft.server.level.ServerPlayer;

public final class BackCommand {
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("back")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.BACK))
                .executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    PlayerData pd = PlayerDataStore.get(p.m_20148_());
                    // Both checks are needed: the store may hold no record for this player, and a
                    // record may have no saved location yet.
                    if (pd == null || pd.last == null) {
                        BoonsMessages.err(ctx.getSource(), "No previous location to return to.");
                        return 0;
                    }
                    BoonsCommandUtil.teleportToLoc(p, pd.last, true);
                    BoonsMessages.ok(ctx.getSource(), "Teleported to your previous location.");
                    return 1;
                }));
    }
    private BackCommand() {}
}
