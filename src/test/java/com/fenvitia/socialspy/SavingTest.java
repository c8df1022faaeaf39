/*
 * Checks that warps, the spawn point, mutes and homes set by commands are written under the mod's
 * data folder and come back. The first changes must be on disk after one tick. The second warp
 * must appear only after the server halts. After a reload, the saved warp must still be usable.
 */
package com.fenvitia.socialspy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class SavingTest extends ServerTest {

    @Test
    void warpsSpawnMutesAndPlayerDataReachTheDiskAndComeBack() throws Exception {
        ServerPlayer admin = join("saveAdmin", true);
        ServerPlayer muted = join("saveMuted", false);
        run(admin, "/boons reload");
        admin.moveTo(33, 66, 99, 0, 0);
        run(admin, "/setwarp savedone");
        run(admin, "/setspawn");
        run(admin, "/mute saveMuted");
        // One tick lets the changes above reach the files read below.
        tick(1);
        assertTrue(Files.readString(DATA.resolve("warps.json")).contains("savedone"));
        // 99.0 is the z given to moveTo, written as a double.
        assertTrue(Files.readString(DATA.resolve("spawn.json")).contains("99.0"));
        assertTrue(Files.readString(DATA.resolve("punish.json")).contains(muted.m_20148_().toString()));

        run(admin, "/setwarp savedtwo");
        run(admin, "/sethome one");
        run(admin, "/sethome two");
        tick(1);
        // Unlike the first warp, the second is not yet on disk one tick later, and only the halt
        // below writes it.
        assertFalse(Files.readString(DATA.resolve("warps.json")).contains("savedtwo"));
        SERVER.halt();
        assertTrue(Files.readString(DATA.resolve("warps.json")).contains("savedtwo"));
        assertTrue(Files.readString(DATA.resolve("players").resolve(admin.m_20148_() + ".json")).contains("two"));

        run(admin, "/boons reload");
        run(admin, "/warp savedtwo");
        assertEquals(33.0, admin.m_20185_());
    }
}
