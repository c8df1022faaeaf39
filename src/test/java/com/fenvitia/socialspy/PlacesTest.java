/*
 * Tests the location commands: back, homes, spawn, warps, teleport requests and direct teleports.
 * Each check compares where a player ends up against one string of dimension id, coordinates, yaw
 * and pitch. Several tests chain commands so that the back place each teleport stores is checked
 * by a following /back. Replies are compared as exact lists, in the order the commands ran.
 */
package com.fenvitia.socialspy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvitia.socialspy.boons.tpa.TpaManager;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class PlacesTest extends ServerTest {

    /**
     * Joins dimension id, x, y, z, yaw and pitch with spaces, so one equality checks all six
     * values; the doubles print with a trailing .0.
     */
    private static String where(ServerPlayer p) {
        return p.m_9236_().m_46472_().m_135782_() + " " + p.m_20185_() + " " + p.m_20186_() + " " + p.m_20189_()
                + " " + p.m_146908_() + " " + p.m_146909_();
    }

    @Test
    void backReturnsToThePlaceLeftByPortalHomeOrDeath() {
        ServerPlayer p = join("backer", true);
        // With no stored place, /back returns 0.
        assertEquals(0, run(p, "/back"));
        assertEquals(List.of("✖ No previous location to return to."), chat(p));
        p.moveTo(3, 65, 3, 0, 0);
        // Leaving for the nether stores the overworld spot at 3 65 3, which /back restores.
        p.m_8999_(SERVER.m_129880_(Level.f_46429_), 1, 70, 1, 0, 0);
        run(p, "/back");
        assertEquals("minecraft:overworld 3.0 65.0 3.0 0.0 0.0", where(p));
        run(p, "/sethome");
        p.moveTo(40, 70, 40, 90, 10);
        // /home stores the spot it left, so /back returns to 40 70 40 with yaw 90 and pitch 10,
        // not to the home.
        run(p, "/home");
        run(p, "/back");
        assertEquals("minecraft:overworld 40.0 70.0 40.0 90.0 10.0", where(p));
        p.moveTo(-5, 12, 7, 0, 0);
        // Death stores the place of death, -5 12 7, as the back place.
        p.die();
        run(p, "/back");
        assertEquals("minecraft:overworld -5.0 12.0 7.0 0.0 0.0", where(p));
    }

    @Test
    void homesAreNamedCaseInsensitiveAndLandOnTheSavedSpot() {
        ServerPlayer p = join("homer", true);
        p.moveTo(10, 64, 10, 45, 5);
        // Home names are lowercased: 'Base' is reported as 'base', found by BASE and deleted by
        // base. The bare /sethome is a separate unnamed home.
        run(p, "/sethome Base");
        p.moveTo(-3, 80, 2, 180, -20);
        run(p, "/sethome");
        p.moveTo(0, 0, 0, 0, 0);
        run(p, "/home BASE");
        assertEquals("minecraft:overworld 10.0 64.0 10.0 45.0 5.0", where(p));
        run(p, "/home");
        assertEquals("minecraft:overworld -3.0 80.0 2.0 180.0 -20.0", where(p));
        run(p, "/delhome base");
        // After the deletion, /home base and /delhome nope both return 0 with a 'No home named'
        // line.
        assertEquals(0, run(p, "/home base"));
        assertEquals(0, run(p, "/delhome nope"));
        assertEquals(List.of("✔ Home 'base' set.", "✔ Home set.", "✔ Teleported to home 'base'.", "✔ Teleported home.",
                "✔ Home 'base' deleted.", "✖ No home named 'base'.", "✖ No home named 'nope'."), chat(p));
        // Run from the server's own command source, /delhome returns 0.
        assertEquals(0, SERVER.getCommands().performPrefixedCommand(SERVER.createCommandSourceStack(), "/delhome"));
    }

    @Test
    void spawnIsSetThenUsedForYourselfAndOthers() throws Exception {
        // Deleting spawn.json and reloading leaves no spawn, so /spawn returns 0.
        Files.deleteIfExists(DATA.resolve("spawn.json"));
        ServerPlayer admin = join("spawnAdmin", true), other = join("spawnOther", false);
        run(admin, "/boons reload");
        chat(admin);
        assertEquals(0, run(admin, "/spawn"));
        assertEquals(List.of("✖ Spawn not set."), chat(admin));
        admin.moveTo(100, 70, -100, 30, 0);
        run(admin, "/setspawn");
        admin.moveTo(0, 64, 0, 0, 0);
        run(admin, "/spawn");
        assertEquals("minecraft:overworld 100.0 70.0 -100.0 30.0 0.0", where(admin));
        // A player sent to spawn by someone else is told who sent them. The sender's own /back
        // then returns to 0 64 0, the place left by its earlier /spawn.
        run(admin, "/spawn spawnOther");
        assertEquals("minecraft:overworld 100.0 70.0 -100.0 30.0 0.0", where(other));
        assertEquals(List.of("✔ You were sent to spawn by spawnAdmin"), chat(other));
        run(admin, "/back");
        assertEquals("minecraft:overworld 0.0 64.0 0.0 0.0 0.0", where(admin));
    }

    @Test
    void warpsAreListedSortedUsedAndDeleted() {
        ServerPlayer admin = join("warper", true), player = join("warpUser", false);
        admin.moveTo(5, 65, 5, 0, 0);
        // Warp names are stored lowercase, so Zeta is listed and used as zeta.
        run(admin, "/setwarp Zeta");
        run(admin, "/setwarp alpha");
        chat(admin);
        run(player, "/warp list");
        // Strips the '➤ Warps: ' prefix and splits on ', '. The check uses containsAll rather than
        // equality, so the list may hold other warps too.
        List<String> names = List.of(chat(player).get(0).substring("➤ Warps: ".length()).split(", "));
        assertEquals(names.stream().sorted().toList(), names);
        assertTrue(names.containsAll(List.of("alpha", "zeta")));
        player.moveTo(1, 2, 3, 0, 0);
        run(player, "/warp ZETA");
        assertEquals("minecraft:overworld 5.0 65.0 5.0 0.0 0.0", where(player));
        // After the deletion, both using and deleting zeta return 0, and each player gets its own
        // lines.
        run(admin, "/delwarp zeta");
        assertEquals(0, run(player, "/warp zeta"));
        assertEquals(0, run(admin, "/delwarp zeta"));
        assertEquals(List.of("✔ Teleported to warp 'zeta'.", "✖ No warp 'zeta'."), chat(player));
        assertEquals(List.of("✔ Warp 'zeta' deleted.", "✖ No warp 'zeta'."), chat(admin));
    }

    @Test
    void aWarpInAnotherDimensionLandsThere() {
        ServerPlayer admin = join("netherWarper", true);
        // The warp keeps the nether dimension, and /back returns across dimensions to the
        // overworld spot.
        admin.m_8999_(SERVER.m_129880_(Level.f_46429_), 8, 40, 8, 0, 0);
        run(admin, "/setwarp netherx");
        admin.m_8999_(SERVER.overworld(), 0, 64, 0, 0, 0);
        run(admin, "/warp netherx");
        assertEquals("minecraft:the_nether 8.0 40.0 8.0 0.0 0.0", where(admin));
        run(admin, "/back");
        assertEquals("minecraft:overworld 0.0 64.0 0.0 0.0 0.0", where(admin));
    }

    @Test
    void teleportRequestsMoveTheRightPlayer() {
        ServerPlayer a = join("tpaA", true), b = join("tpaB", true);
        a.moveTo(1, 64, 1, 0, 0);
        b.moveTo(50, 70, 50, 90, 0);
        // b receives the request as three lines. /tpaccept then moves a onto b, keeping b's yaw of
        // 90.
        run(a, "/tpa tpaB");
        assertEquals(List.of("tpaA has requested to teleport to you.", "To accept, type /tpaccept", "To deny, type /tpdeny"), chat(b));
        run(b, "/tpaccept");
        assertEquals("minecraft:overworld 50.0 70.0 50.0 90.0 0.0", where(a));
        a.moveTo(-20, 64, -20, 0, 0);
        // tpahere reverses the direction: b is moved to a.
        run(a, "/tpahere tpaB");
        run(b, "/tpaccept");
        assertEquals("minecraft:overworld -20.0 64.0 -20.0 0.0 0.0", where(b));
        chat(a);
        run(a, "/tpa tpaB");
        run(b, "/tpdeny");
        assertEquals(List.of("✔ TPA request sent.", "✖ Your request was denied."), chat(a));
    }

    @Test
    void teleportRequestsReplacedExpiredSelfAndOffline() {
        ServerPlayer a = join("reqA", true), b = join("reqB", true), c = join("reqC", true);
        b.moveTo(9, 64, 9, 0, 0);
        // c's request replaces a's pending one for b, so the accept moves c, and a stays at 0.5 64
        // 0.5.
        run(a, "/tpa reqB");
        run(c, "/tpa reqB");
        run(b, "/tpaccept");
        assertEquals("minecraft:overworld 9.0 64.0 9.0 0.0 0.0", where(c));
        assertEquals("minecraft:overworld 0.5 64.0 0.5 0.0 0.0", where(a));
        assertEquals(0, run(a, "/tpa reqA"));
        assertEquals(0, run(a, "/tpahere reqA"));
        // A request put straight into TpaManager with a time one millisecond in the past is
        // treated as gone: /tpaccept returns 0 with 'No pending request'.
        TpaManager.put(new TpaManager.Request(a.m_20148_(), b.m_20148_(), TpaManager.Type.TO_TARGET, System.currentTimeMillis() - 1));
        chat(b);
        assertEquals(0, run(b, "/tpaccept"));
        run(a, "/tpa reqB");
        // A new request whose sender then disconnects is refused with 'Requester is offline'.
        a.f_8906_.onDisconnect();
        assertEquals(0, run(b, "/tpaccept"));
        assertEquals(List.of("✖ No pending request.", "reqA has requested to teleport to you.",
                "To accept, type /tpaccept", "To deny, type /tpdeny", "✖ Requester is offline."), chat(b));
        assertEquals(List.of("✔ TPA request sent.", "✖ You can't TPA yourself.", "✖ You can't request yourself.", "✔ TPA request sent."),
                chat(a));
    }

    @Test
    void directTeleportsMovePlayersAndStoreTheirBackPlaces() {
        ServerPlayer a = join("tpA", true), b = join("tpB", false), c = join("tpC", true);
        a.moveTo(10, 64, 10, 0, 0);
        b.moveTo(20, 64, 20, 0, 0);
        c.moveTo(30, 64, 30, 0, 0);
        // /tp stores a's place, so /back returns to 10 64 10.
        run(a, "/tp tpB");
        assertEquals("minecraft:overworld 20.0 64.0 20.0 0.0 0.0", where(a));
        run(a, "/back");
        assertEquals("minecraft:overworld 10.0 64.0 10.0 0.0 0.0", where(a));
        run(a, "/tphere tpB");
        assertEquals("minecraft:overworld 10.0 64.0 10.0 0.0 0.0", where(b));
        a.moveTo(-1, 64, -1, 0, 0);
        // /tpall moves both other players to a and stores a back place for each, which c's /back
        // at the end uses to return to 30 64 30.
        run(a, "/tpall");
        assertEquals(where(a), where(b));
        assertEquals(where(a), where(c));
        // Teleporting to yourself returns 0.
        assertEquals(0, run(a, "/tp tpA"));
        assertEquals(List.of("✔ Teleported to tpB.", "✔ Teleported to your previous location.", "✔ Teleported tpB to you.",
                "✔ Teleported 2 player(s) to you.", "✖ You can't teleport to yourself."), chat(a));
        run(c, "/back");
        assertEquals("minecraft:overworld 30.0 64.0 30.0 0.0 0.0", where(c));
    }
}
