/*
 * Toggles a player's persistent vanished flag and applies it at once. The flag is flipped and
 * saved through PlayerDataStore, then m_20225_ gets the new value. Every other player in the
 * server list then has the toggling player hidden from or shown to them through BoonsCommandUtil.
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

public final class VanishCommand {
    private VanishCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("vanish")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.VANISH))
                .executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    PlayerData data = PlayerDataStore.get(p.m_20148_());
                    // The flag is flipped before the branch below, so the branch reads the new
                    // state: false becomes true and takes the hide path.
                    data.vanished = !data.vanished;
                    PlayerDataStore.markDirty(p.m_20148_());
                    // markDirty and an immediate save both run, so the toggle is persisted before
                    // any visibility change is made.
                    PlayerDataStore.save(p.m_20148_());

                    if (data.vanished) {
                        p.m_20225_(true);
                        hidePlayerFromEveryone(p);
                        BoonsMessages.ok(ctx.getSource(), "Vanish enabled.");
                    } else {
                        p.m_20225_(false);
                        showPlayerToEveryone(p);
                        BoonsMessages.ok(ctx.getSource(), "Vanish disabled.");
                    }
                    return 1;
                }));
    }

    private static void hidePlayerFromEveryone(ServerPlayer p) {
        // Walks the player list as it stands at this moment, so players who join afterward are not
        // handled by this loop.
        for (ServerPlayer other : p.f_8924_.m_6846_().m_11314_()) {
            // The player is skipped by identity, so only the others are passed to hidePlayerFrom.
            if (other == p) continue;
            BoonsCommandUtil.hidePlayerFrom(p, other);
        }
    }

    private static void showPlayerToEveryone(ServerPlayer p) {
        for (ServerPlayer other : p.f_8924_.m_6846_().m_11314_()) {
            if (other == p) continue;
            BoonsCommandUtil.showPlayerTo(p, other);
        }
    }
}
