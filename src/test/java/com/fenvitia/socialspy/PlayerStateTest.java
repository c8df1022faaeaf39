/*
 * Tests commands that change a player's state or inventory: ender chest, god, fly, vanish, heal,
 * game modes, weather and time, kits, invsee, heads and reload. Each test checks the effect on the
 * player, the open menu, the level or the outgoing packets, not only the replies. Some results
 * depend on ticks: god restores health on the next tick, and a kit lands after two. Several tests
 * join again under the same name to check what a login restores.
 */
package com.fenvitia.socialspy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.PlayLevelSoundEvent;

import org.junit.jupiter.api.Test;

class PlayerStateTest extends ServerTest {

    /**
     * Builds a stack from an item id string and a count.
     */
    private static ItemStack stack(String id, int count) { return new ItemStack(Item.byId(id), count); }

    @Test
    void enderChestOpensAsThreeRows() {
        ServerPlayer p = join("ecUser", true);
        // The menu's container must be the very same ender chest inventory, not a copy.
        p.m_36327_().m_6836_(4, stack("minecraft:diamond", 3));
        run(p, "/ec");
        ChestMenu menu = (ChestMenu) p.f_36096_;
        assertEquals(3, menu.getRowCount());
        assertSame(p.m_36327_(), menu.getContainer());
        assertEquals("Ender Chest", p.menuTitle.getString());
    }

    @Test
    void godBlocksDamageAndKeepsHealthAndFoodFull() {
        ServerPlayer p = join("godUser", true);
        run(p, "/god");
        // With god on, hurt and fall damage return false. Health 4, food 3 and 100 fire ticks are
        // all reset after one tick.
        assertFalse(p.hurt(5));
        assertFalse(p.causeFallDamage(20));
        p.m_21153_(4);
        p.m_36324_().m_38705_(3);
        p.setRemainingFireTicks(100);
        tick(1);
        assertEquals(20.0F, p.m_21223_());
        assertEquals(20, p.m_36324_().getFoodLevel());
        assertFalse(p.m_6060_());
        run(p, "/god");
        // With god off, 5 damage takes health from 20 to 15.
        assertTrue(p.hurt(5));
        assertEquals(15.0F, p.m_21223_());
        assertEquals(List.of("✔ God: ON", "✔ God: OFF"), chat(p));
    }

    @Test
    void godOffAfterALoginWithGodOnLetsDamageThrough() {
        // The new login under the same name still has god on, and one toggle turns it off.
        run(join("godReturner", true), "/god");
        ServerPlayer back = join("godReturner", true);
        assertFalse(back.hurt(1));
        run(back, "/god");
        assertTrue(back.hurt(1));
    }

    @Test
    void flyIsToggledSavedAndRestoredAtLogin() {
        ServerPlayer p = join("flyer", true), other = join("flyOther", false);
        run(p, "/fly");
        // Setting f_35935_ by hand checks that turning fly off clears it as well as f_35936_.
        assertTrue(p.m_150110_().f_35936_);
        p.m_150110_().f_35935_ = true;
        run(p, "/fly");
        assertFalse(p.m_150110_().f_35936_);
        assertFalse(p.m_150110_().f_35935_);
        // Fly given to another player is announced to them and kept across their rejoin.
        run(p, "/fly flyOther");
        assertTrue(other.m_150110_().f_35936_);
        assertEquals(List.of("✔ Fly: ON"), chat(other));
        other.f_8906_.onDisconnect();
        assertTrue(join("flyOther", false).m_150110_().f_35936_);
        run(p, "/gmc");
        run(p, "/fly");
        run(p, "/fly");
        assertTrue(p.m_150110_().f_35936_);
    }

    @Test
    void vanishHidesFromEveryoneAndSilencesSounds() {
        ServerPlayer v = join("vanisher", true), other = join("vanishWatcher", false);
        // Vanish sends players already online a remove-entity packet and then a player-info-remove
        // packet; a player joining later gets the same pair first.
        run(v, "/vanish");
        assertTrue(v.isInvisible());
        List<Packet<?>> seen = packets(other);
        assertEquals(v.m_19879_(), ((ClientboundRemoveEntitiesPacket) seen.get(0)).getEntityIds()[0]);
        assertEquals(List.of(v.m_20148_()), ((ClientboundPlayerInfoRemovePacket) seen.get(1)).profileIds());
        List<Packet<?>> newcomer = packets(join("vanishLate", false));
        assertTrue(newcomer.get(0) instanceof ClientboundRemoveEntitiesPacket && newcomer.get(1) instanceof ClientboundPlayerInfoRemovePacket);

        ServerLevel level = v.m_284548_();
        // A true post means the event was cancelled. Sounds from v and player sounds at x 1.5 are
        // cancelled, while player sounds at x 2.5, block sounds and sounds from another player are
        // not.
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtEntity(v, SoundSource.PLAYERS)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtPosition(level, new Vec3(1.5, 64, 0.5), SoundSource.PLAYERS)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtPosition(level, new Vec3(2.5, 64, 0.5), SoundSource.PLAYERS)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtPosition(level, new Vec3(1, 64, 0.5), SoundSource.BLOCKS)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtEntity(other, SoundSource.PLAYERS)));

        // Unvanish sends the player-info add before the add-entity packet.
        run(v, "/vanish");
        assertFalse(v.isInvisible());
        seen = packets(other);
        assertTrue(((ClientboundPlayerInfoUpdatePacket) seen.get(0)).actions().contains(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER));
        assertEquals(v.m_19879_(), ((ClientboundAddEntityPacket) seen.get(1)).getId());
    }

    @Test
    void healGameModeWeatherAndTime() {
        ServerPlayer p = join("healer", true);
        p.m_21153_(3);
        p.m_36324_().m_38705_(2);
        // Heal sets health, food and saturation all to 20.
        run(p, "/heal");
        assertEquals(20.0F, p.m_21223_());
        assertEquals(20, p.m_36324_().getFoodLevel());
        assertEquals(20.0F, p.m_36324_().getSaturationLevel());

        // Each shorthand maps to the named GameType; survival comes last, which leaves the player
        // in survival.
        for (String[] mode : new String[][] {{"gmc", "CREATIVE"}, {"gmsp", "SPECTATOR"}, {"gma", "ADVENTURE"}, {"gms", "SURVIVAL"}}) {
            run(p, "/" + mode[0]);
            assertEquals(GameType.valueOf(mode[1]), p.gameMode());
        }

        ServerLevel level = p.m_284548_();
        // thunder sets rain and thunder, sun clears both, and rain sets rain only; night and day
        // set the day time to 13000 and 1000.
        run(p, "/thunder");
        assertTrue(level.raining && level.thundering);
        run(p, "/sun");
        assertFalse(level.raining || level.thundering);
        run(p, "/rain");
        assertTrue(level.raining && !level.thundering);
        run(p, "/night");
        assertEquals(13000L, level.dayTime);
        run(p, "/day");
        assertEquals(1000L, level.dayTime);
    }

    @Test
    void kitsAreCreatedListedGivenTwoTicksLaterAndDeleted() {
        ServerPlayer admin = join("kitAdmin", true);
        admin.m_150109_().m_6836_(3, stack("minecraft:iron_sword", 1));
        admin.m_150109_().m_6836_(38, stack("minecraft:iron_chestplate", 1));
        // The kit is saved from slot 3 (sword) and slot 38 (chestplate), and its name is
        // lowercased to tools.
        run(admin, "/kit create Tools");
        run(admin, "/kit list");
        assertEquals(List.of("✔ Kit 'Tools' created from your inventory.", "➤ Kits: tools"), chat(admin));

        ServerPlayer p = join("kitUser", true);
        p.m_150109_().m_6836_(3, stack("minecraft:dirt", 64));
        // One tick after /kit, the chestplate is not yet in slot 38. After the second tick it is,
        // and the sword sits in slot 0 rather than its saved slot 3, where the dirt was.
        run(p, "/kit tools");
        tick(1);
        assertTrue(p.m_150109_().m_8020_(38).m_41619_());
        tick(1);
        assertEquals("1 minecraft:iron_chestplate", p.m_150109_().m_8020_(38).toString());
        assertEquals("1 minecraft:iron_sword", p.m_150109_().m_8020_(0).toString());
        assertEquals(List.of("➤ Giving kit 'tools'...", "✔ Given kit 'tools'."), chat(p));

        run(admin, "/kit delete tools");
        assertEquals(0, run(p, "/kit tools"));
        // A kit name containing ../ returns 0 and writes no escape.dat into the data folder.
        assertEquals(0, run(admin, "/kit create ../escape"));
        assertEquals(List.of("✖ No kit 'tools'. Try /kit list"), chat(p));
        assertFalse(Files.exists(DATA.resolve("escape.dat")));
    }

    @Test
    void starterKitIsGivenAtTheFirstLoginOnly() {
        ServerPlayer admin = join("starterAdmin", true);
        admin.m_150109_().m_6836_(0, stack("minecraft:bread", 5));
        // The finally block deletes the starter kit even when an assertion fails.
        run(admin, "/kit create starter");
        try {
            ServerPlayer newcomer = join("starterNew", false);
            assertEquals("5 minecraft:bread", newcomer.m_150109_().m_8020_(0).toString());
            newcomer.f_8906_.onDisconnect();
            // The second login under the same name gets nothing in slot 0.
            assertTrue(join("starterNew", false).m_150109_().m_8020_(0).m_41619_());
        } finally {
            run(admin, "/kit delete starter");
        }
    }

    @Test
    void invseeShowsACopyOfMainArmourAndOffhand() {
        ServerPlayer viewer = join("invViewer", true), target = join("invTarget", false);
        target.m_150109_().m_6836_(7, stack("minecraft:apple", 2));
        target.m_150109_().m_6836_(39, stack("minecraft:iron_helmet", 1));
        target.m_150109_().m_6836_(40, stack("minecraft:shield", 1));
        // InvSee opens six rows with the target's slots at the same indices: main 7, armour 39,
        // offhand 40. Emptying slot 7 in the menu leaves the target's apple in place, so the menu
        // holds a copy.
        run(viewer, "/invsee invTarget");
        ChestMenu menu = (ChestMenu) viewer.f_36096_;
        assertEquals(6, menu.getRowCount());
        assertEquals("InvSee: invTarget", viewer.menuTitle.getString());
        assertEquals("2 minecraft:apple", menu.getContainer().m_8020_(7).toString());
        assertEquals("1 minecraft:iron_helmet", menu.getContainer().m_8020_(39).toString());
        assertEquals("1 minecraft:shield", menu.getContainer().m_8020_(40).toString());
        menu.getContainer().m_6836_(7, ItemStack.f_41583_);
        assertEquals("2 minecraft:apple", target.m_150109_().m_8020_(7).toString());
    }

    @Test
    void headsCarryTheOwnerName() {
        ServerPlayer p = join("headHunter", true);
        // Without a name, the head carries the runner's own name; with one, it carries the given
        // name. The second head goes to slot 1.
        run(p, "/head");
        run(p, "/head Steve");
        assertEquals("1 minecraft:player_head {SkullOwner:{Name:\"headHunter\"}}", p.m_150109_().m_8020_(0).toString());
        assertEquals("1 minecraft:player_head {SkullOwner:{Name:\"Steve\"}}", p.m_150109_().m_8020_(1).toString());
    }

    @Test
    void reloadRereadsWarpsSpawnAndPunishmentsFromDisk() throws Exception {
        ServerPlayer admin = join("reloadAdmin", true), target = join("reloadTarget", false);
        // Writes warps, a spawn in the end and a mute 600000 ms (ten minutes) ahead straight to
        // disk. After /boons reload all three take effect, so the reload rereads each file.
        Files.writeString(DATA.resolve("warps.json"), "{\"warps\":{\"fromdisk\":{\"dim\":\"minecraft:overworld\",\"x\":7,\"y\":70,\"z\":7}}}");
        Files.writeString(DATA.resolve("spawn.json"), "{\"spawn\":{\"dim\":\"minecraft:the_end\",\"x\":1,\"y\":50,\"z\":1}}");
        Files.writeString(DATA.resolve("punish.json"), "{\"mutedUntil\":{\"" + target.m_20148_() + "\":" + (System.currentTimeMillis() + 600_000) + "}}");
        run(admin, "/boons reload");
        run(admin, "/warp fromdisk");
        assertEquals(7.0, admin.m_20185_());
        run(admin, "/spawn");
        assertEquals("minecraft:the_end", admin.m_9236_().m_46472_().m_135782_().toString());
        SERVER.chat(target, "hi");
        assertTrue(chat(target).get(0).startsWith("You are muted for "));
        assertEquals("✔ Boons Essentials reloaded.", chat(admin).get(0));
    }
}
