// Stand-in for Forge's FMLPaths (not the real loader): the game directory is the working directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/**
 * Only GAMEDIR here; Forge also has MODSDIR and CONFIGDIR.
 */
public enum FMLPaths {
    GAMEDIR;

    public Path get() { return Path.of("").toAbsolutePath(); }
}
