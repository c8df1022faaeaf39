/*
 * Registers /kit, with list, create and delete literals and a fallback that gives a named kit, all
 * backed by KitStore. Every branch needs the kit-use permission from the root node. Create and
 * delete also need the kit-admin permission, because a nested requires is checked in addition to
 * the root one. Create saves the caller's current inventory under a name. Giving checks that the
 * name exists, queues the actual give on the server a couple of ticks later, and replies at once.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.kits.KitStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;

public final class KitCommand {

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("kit")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.KIT_USE))
                .then(Commands.m_82127_("list")
                        .executes(ctx -> {
                            List<String> kits = KitStore.listKits();
                            // An empty kit list still prints the prefix, e.g. "Kits: " with
                            // nothing after it.
                            BoonsMessages.info(ctx.getSource(), "Kits: " + String.join(", ", kits));
                            return 1;
                        })
                )
                .then(Commands.m_82127_("create")
                        .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.KIT_ADMIN))
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    ServerPlayer p = ctx.getSource().m_81375_();
                                    // StringArgumentType.word accepts a single unquoted token, so
                                    // kit names cannot contain spaces.
                                    String name = StringArgumentType.getString(ctx, "name");
                                    try {
                                        KitStore.saveFromInventory(name, p.m_150109_());
                                        BoonsMessages.ok(ctx.getSource(), "Kit '" + name + "' created from your inventory.");
                                        return 1;
                                    } catch (IOException ex) {
                                        BoonsMessages.err(ctx.getSource(), "Failed to save kit: " + ex.getMessage());
                                        return 0;
                                    }
                                })
                        )
                )
                .then(Commands.m_82127_("delete")
                        .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.KIT_ADMIN))
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    try {
                                        KitStore.delete(name);
                                        BoonsMessages.ok(ctx.getSource(), "Kit '" + name + "' deleted.");
                                        return 1;
                                    } catch (IOException ex) {
                                        BoonsMessages.err(ctx.getSource(), "Failed: " + ex.getMessage());
                                        return 0;
                                    }
                                })
                        )
                )
                // /kit <name>
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> {
                            // This argument node sits beside the list, create and delete literals,
                            // and Brigadier prefers a matching literal, so a kit named list,
                            // create or delete cannot be given through /kit <name>.
                            ServerPlayer p = ctx.getSource().m_81375_();
                            String name = StringArgumentType.getString(ctx, "name");

                            // Existence is checked only here; the queued task later calls giveTo
                            // without checking again.
                            if (!KitStore.exists(name)) {
                                BoonsMessages.err(ctx.getSource(), "No kit '" + name + "'. Try /kit list");
                                return 0;
                            }

                            // Give the kit on the server thread two ticks later
                            int runAt = p.m_20194_().m_129921_() + 2;
                            p.m_20194_().m_6937_(new TickTask(runAt, () -> {
                                // If p.m_9232_() is true when the task runs, it ends without
                                // giving anything or sending a message.
                                if (p.m_9232_()) return;
                                try {
                                    KitStore.giveTo(p.m_150109_(), name);
                                    BoonsMessages.ok(p, "Given kit '" + name + "'.");
                                } catch (IOException ex) {
                                    BoonsMessages.err(p, "Failed: " + ex.getMessage());
                                } catch (Exception ex) {
                                    BoonsMessages.err(p, "Kit failed (see server log).");
                                    System.err.println("[Boons Kits] Error giving kit '" + name + "' to " + p.m_36316_().getName());
                                    ex.printStackTrace();
                                }
                            }));

                            // This reply and the return of 1 happen before the task runs, so
                            // success here only means the give was queued.
                            BoonsMessages.info(ctx.getSource(), "Giving kit '" + name + "'...");
                            return 1;
                        })
                )
        );
    }

    private KitCommand() {}
}
