/*
 * Manages named warp points kept in WarpStore's map. setwarp stores the caller's current location
 * under a lowercased name, delwarp removes it, and warp either lists the names or teleports the
 * caller to one. Setting and deleting need WARP_ADMIN and only mark the store dirty. Listing and
 * using warps are open to every source.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.data.Loc;
import com.fenvitia.socialspy.boons.data.WarpStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public final class WarpCommands {
    private WarpCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("setwarp")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.WARP_ADMIN))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            // Names are a single word and are lowercased, so "Spawn" and "spawn"
                            // share a key. Putting under an existing name replaces that warp.
                            String name = StringArgumentType.getString(ctx, "name").toLowerCase();
                            WarpStore.data().warps.put(name, BoonsCommandUtil.locFromPlayer(p));
                            WarpStore.markDirty();
                            BoonsMessages.ok(ctx.getSource(), "Warp '" + name + "' set.");
                            return 1;
                        })));

        d.register(Commands.m_82127_("delwarp")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.WARP_ADMIN))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "name").toLowerCase();
                            // A null from remove means no such name, so nothing is marked dirty
                            // and the result is 0.
                            if (WarpStore.data().warps.remove(name) == null) {
                                BoonsMessages.err(ctx.getSource(), "No warp '" + name + "'.");
                                return 0;
                            }
                            WarpStore.markDirty();
                            BoonsMessages.ok(ctx.getSource(), "Warp '" + name + "' deleted.");
                            return 1;
                        })));

        d.register(Commands.m_82127_("warp")
                .requires(src -> true)
                .then(Commands.m_82127_("list").executes(ctx -> {
                    // Names come out in natural string order. With no warps, the message is
                    // "Warps: " followed by nothing.
                    List<String> names = WarpStore.data().warps.keySet().stream().sorted().toList();
                    BoonsMessages.info(ctx.getSource(), "Warps: " + String.join(", ", names));
                    return 1;
                }))
                .then(Commands.m_82129_("name", StringArgumentType.word()).executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    // Lowercasing here matches the key setwarp stored, so any casing typed by the
                    // caller finds the same warp.
                    String name = StringArgumentType.getString(ctx, "name").toLowerCase();
                    Loc l = WarpStore.data().warps.get(name);
                    if (l == null) {
                        BoonsMessages.err(ctx.getSource(), "No warp '" + name + "'.");
                        return 0;
                    }
                    BoonsCommandUtil.teleportToLoc(p, l, true);
                    BoonsMessages.ok(ctx.getSource(), "Teleported to warp '" + name + "'.");
                    return 1;
                })));
    }
}
