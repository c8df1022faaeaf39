/*
 * Registers /boons with a reload subcommand. The root's requirement always passes, so any source
 * can reach the node, while reload itself needs BOONS_RELOAD. A reload first makes sure the data
 * directories exist, then reloads the warp, spawn, punish and player-data stores in that order,
 * each isolated so that one failure does not stop the rest. The source sees either a success line
 * or a warning line.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPaths;
import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;
import com.fenvitia.socialspy.boons.data.PunishStore;
import com.fenvitia.socialspy.boons.data.SpawnStore;
import com.fenvitia.socialspy.boons.data.WarpStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public final class ReloadCommand {
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("boons")
            .requires(s -> true)
            .then(Commands.m_82127_("reload")
                .requires(s -> BoonsCommandUtil.has(s, BoonsPermissions.BOONS_RELOAD))
                .executes(c -> {
                    boolean ok = reloadAll();
                    if (ok) BoonsMessages.ok(c.getSource(), "Boons Essentials reloaded.");
                    else BoonsMessages.err(c.getSource(), "Boons Essentials reload finished with warnings (check console).");
                    // Returns 0 when any step failed, so the command result reflects warnings and
                    // not just completion.
                    return ok ? 1 : 0;
                })
            )
        );
    }

    private static boolean reloadAll() {
        boolean ok = true;

        try {
            // The boolean results of mkdirs are ignored, because a directory that already exists
            // returns false. Only a thrown exception marks the reload as failed.
            BoonsPaths.ROOT.toFile().mkdirs();
            BoonsPaths.PLAYERS.toFile().mkdirs();
            BoonsPaths.KITS.toFile().mkdirs();
        } catch (Throwable t) {
            ok = false;
            System.err.println("[Boons Essentials] Failed to ensure directories exist:");
            t.printStackTrace();
        }

        // Non-short-circuit compound assignment evaluates safe(...) every time, so later stores
        // still reload after an earlier one fails.
        ok &= safe("WarpStore.reload", WarpStore::reload);
        ok &= safe("SpawnStore.reload", SpawnStore::reload);
        ok &= safe("PunishStore.reload", PunishStore::reload);
        ok &= safe("PlayerDataStore.reloadAll", PlayerDataStore::reloadAll);

        return ok;
    }

    /**
     * Catching Throwable also traps Errors. The label is printed with the stack trace to stderr,
     * and false feeds into reloadAll's combined result.
     */
    private static boolean safe(String label, Runnable r) {
        try { r.run(); return true; }
        catch (Throwable t) { System.err.println("[Boons Essentials] Reload failed: " + label); t.printStackTrace(); return false; }
    }

    private ReloadCommand() {}
}
