/*
 * Registers /sethome, /home and /delhome, which keep named locations in the homes map of each
 * player's PlayerData. Names given as arguments are lower-cased, and the no-argument form of each
 * command uses the key "home", so /sethome and /sethome Home write the same entry. Every change is
 * marked dirty and saved on PlayerDataStore straight away, and lookups teleport through
 * BoonsCommandUtil.teleportToLoc.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.data.Loc;
import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

/** /sethome <name?>, /home <name?>, /delhome <name?> */
public final class HomeCommands {
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // /sethome [name]
        d.register(Commands.m_82127_("sethome")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.SETHOME))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            // Lower-casing makes names case-insensitive, so /sethome Base and
                            // /home base use the same key.
                            String name = StringArgumentType.getString(ctx, "name").toLowerCase();
                            setHome(p, name);
                            BoonsMessages.ok(ctx.getSource(), "Home '" + name + "' set.");
                            return 1;
                        }))
                .executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    setHome(p, "home");
                    BoonsMessages.ok(ctx.getSource(), "Home set.");
                    return 1;
                }));

        // /home [name]
        d.register(Commands.m_82127_("home")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.HOME))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            String name = StringArgumentType.getString(ctx, "name").toLowerCase();
                            PlayerData pd = PlayerDataStore.get(p.m_20148_());
                            // A missing key yields null, and the command fails with 0 before any
                            // teleport.
                            Loc l = pd.homes.get(name);
                            if (l == null) { BoonsMessages.err(ctx.getSource(), "No home named '" + name + "'."); return 0; }
                            BoonsCommandUtil.teleportToLoc(p, l, true);
                            BoonsMessages.ok(ctx.getSource(), "Teleported to home '" + name + "'.");
                            return 1;
                        }))
                .executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    PlayerData pd = PlayerDataStore.get(p.m_20148_());
                    Loc l = pd.homes.get("home");
                    if (l == null) { BoonsMessages.err(ctx.getSource(), "No home set."); return 0; }
                    BoonsCommandUtil.teleportToLoc(p, l, true);
                    BoonsMessages.ok(ctx.getSource(), "Teleported home.");
                    return 1;
                }));

        // /delhome [name]
        d.register(Commands.m_82127_("delhome")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.SETHOME))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> delHome(ctx.getSource(), StringArgumentType.getString(ctx, "name").toLowerCase())))
                .executes(ctx -> delHome(ctx.getSource(), "home")));
    }

    private static void setHome(ServerPlayer p, String name) {
        PlayerData d = PlayerDataStore.get(p.m_20148_());
        // put replaces any home of the same name, so setting a home again moves it instead of
        // adding a second entry.
        d.homes.put(name, BoonsCommandUtil.locFromPlayer(p));
        PlayerDataStore.markDirty(p.m_20148_());
        PlayerDataStore.save(p.m_20148_());
    }

    private static int delHome(CommandSourceStack src, String name) {
        // Unlike the other handlers in this file, the player is read with m_230896_ and
        // null-checked, so a non-player source gets "Players only." and 0.
        ServerPlayer p = src.m_230896_();
        if (p == null) { BoonsMessages.err(src, "Players only."); return 0; }
        PlayerData data = PlayerDataStore.get(p.m_20148_());
        // A null result from remove means no such key existed, so nothing is saved and 0 is
        // returned; only a real deletion is marked dirty and saved.
        if (data.homes.remove(name) == null) { BoonsMessages.err(src, "No home named '" + name + "'."); return 0; }
        PlayerDataStore.markDirty(p.m_20148_());
        PlayerDataStore.save(p.m_20148_());
        BoonsMessages.ok(src, "Home '" + name + "' deleted.");
        return 1;
    }

    private HomeCommands() {}
}
