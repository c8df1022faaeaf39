/*
 * Fixed locations, all under a boonsmod folder inside the game directory's mods folder, where
 * player files, kits, warps, the spawn point and punishments are stored.
 */
package com.fenvitia.socialspy.boons;

import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class BoonsPaths {
    private BoonsPaths() {}
    public static final Path ROOT = FMLPaths.GAMEDIR.get().resolve("mods").resolve("boonsmod");
    public static final Path PLAYERS = ROOT.resolve("players");
    public static final Path KITS   = ROOT.resolve("kits");
    public static final Path  WARPS = ROOT.resolve("warps.json");
    public static final Path  SPAWN = ROOT.resolve("spawn.json");
    public static final Path  PUNISH = ROOT.resolve("punish.json");
}
