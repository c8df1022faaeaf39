/*
 * Drives the chat and moderation commands end to end on the shared test server. Each test joins
 * players under its own names, runs commands as them, and checks the exact chat lines, return
 * codes, files or packets that result. Where a command is refused, the tests expect 0 from run
 * together with the refusal text. Two private helpers support the ban and permission tests: one
 * pulls the disconnect reason out of a player's packets, and the other walks the command tree and
 * calls each node's requirement.
 */
package com.fenvitia.socialspy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ChatModerationTest extends ServerTest {

    @Test
    void socialSpyCopiesOthersPrivateMessages() {
        // watcher neither sends nor receives the message, so any line it sees after the /msg can
        // only be the spy copy.
        ServerPlayer watcher = join("spyWatcher", true), from = join("spyFrom", true), to = join("spyTo", false);
        run(watcher, "/socialspy");
        assertEquals(List.of("SocialSpy: ON"), chat(watcher));
        run(from, "/msg spyTo meet at spawn");
        assertEquals(List.of("[SPY] spyFrom -> spyTo: meet at spawn"), chat(watcher));
        // Once spy is off, the next message must produce no copy, so watcher's chat holds only the
        // OFF reply.
        run(watcher, "/socialspy off");
        run(from, "/msg spyTo again");
        assertEquals(List.of("SocialSpy: OFF"), chat(watcher));
        // An explicit on followed by a bare toggle shows that the toggle reads the current state:
        // on, then toggle, gives OFF.
        run(watcher, "/socialspy on");
        run(watcher, "/socialspy");
        assertEquals(List.of("SocialSpy: ON", "SocialSpy: OFF"), chat(watcher));
    }

    @Test
    void rulesFromTheFileNumberedSetAppendAndReload() throws Exception {
        ServerPlayer admin = join("rulesAdmin", true);
        // The listing has a §e§l heading, then lines numbered from 1, with §7 before each number
        // and §f before each rule's text.
        run(admin, "/rules");
        assertEquals(List.of("§e§lServer Rules", "§71. §fWelcome to the server!", "§72. §fBe respectful.",
                "§73. §fNo cheating/exploits."), chat(admin));

        // The literal backslash-n sequences split the argument into lines. Blank and
        // whitespace-only lines are dropped and the rest are trimmed, so the file holds exactly
        // two lines.
        run(admin, "/rules set  First rule\\n\\n   \\nSecond rule ");
        Path file = DATA.resolve("rules.txt");
        assertEquals(List.of("First rule", "Second rule"), Files.readAllLines(file));
        // An append made only of spaces returns 0 and leaves the file alone. The next append adds
        // a third numbered rule.
        assertEquals(0, run(admin, "/rules append    "));
        run(admin, "/rules append Third");
        // Reads and ignores the append replies before the listing is checked.
        chat(admin);
        run(admin, "/rules");
        assertEquals(List.of("§e§lServer Rules", "§71. §fFirst rule", "§72. §fSecond rule", "§73. §fThird"), chat(admin));

        // Writing the file by hand and then reloading shows that the command rereads the disk.
        // Blank and whitespace-only lines written by hand are skipped in the numbering too: 2
        // rules, not 4.
        Files.writeString(file, "By hand\n\n  \nLast\n");
        run(admin, "/rules reload");
        chat(admin);
        run(admin, "/rules");
        assertEquals(List.of("§e§lServer Rules", "§71. §fBy hand", "§72. §fLast"), chat(admin));
    }

    @Test
    void rulesAppendRefusesABlankLine() throws Exception {
        ServerPlayer admin = join("rulesBlank", true);
        // The file's lines are kept from before the blank append, to prove the refusal writes
        // nothing.
        List<String> before = Files.readAllLines(DATA.resolve("rules.txt"));
        assertEquals(0, run(admin, "/rules append    "));
        assertEquals(List.of("Line cannot be empty."), chat(admin));
        assertEquals(before, Files.readAllLines(DATA.resolve("rules.txt")));
    }

    @Test
    void privateMessagesReachBothSidesAndReplyGoesToTheLastPartner() {
        ServerPlayer a = join("msgA", true), b = join("msgB", true);
        // Every alias must behave alike: the sender sees 'me -> target' and the receiver sees
        // 'sender -> me'.
        for (String alias : List.of("msg", "m", "w", "tell")) {
            run(a, "/" + alias + " msgB hi " + alias);
            assertEquals(List.of("[me -> msgB] hi " + alias), chat(a));
            assertEquals(List.of("[msgA -> me] hi " + alias), chat(b));
        }
        // b never names a target; the reply goes to msgA because msgA last messaged msgB.
        run(b, "/r hello back");
        assertEquals(List.of("[msgB -> me] hello back"), chat(a));
    }

    @Test
    void privateMessagesRefusedToYourselfWithNoOrOfflinePartnerAndWhenMuted() {
        ServerPlayer a = join("pmA", true), b = join("pmB", true);
        // Messaging yourself and replying with no earlier partner both return 0, each with its own
        // error line.
        assertEquals(0, run(a, "/msg pmA hi"));
        assertEquals(0, run(a, "/r hi"));
        assertEquals(List.of("✖ You can't message yourself.", "✖ No one to reply to."), chat(a));
        // pmA's last partner is now pmB. After pmB disconnects, /r finds the partner but refuses
        // because that player is offline. get(1) skips the incoming message line at index 0.
        run(b, "/msg pmA hi");
        b.f_8906_.onDisconnect();
        assertEquals(0, run(a, "/r still there?"));
        assertEquals("✖ That player is no longer online.", chat(a).get(1));

        ServerPlayer admin = join("pmAdmin", true), c = join("pmC", true);
        // The mute also blocks /msg, and pmC receives nothing.
        run(admin, "/mute pmA");
        chat(a);
        assertEquals(0, run(a, "/msg pmC hi"));
        assertTrue(chat(a).get(0).startsWith("You are muted for "));
        assertEquals(List.of(), chat(c));
    }

    @Test
    void staffChatReachesOnlyHoldersOfTheSeeNode() {
        // other and player differ only in the join flag, and only other receives the staff line.
        ServerPlayer staff = join("scStaff", true), other = join("scOther", true), player = join("scPlayer", false);
        run(staff, "/sc plan the event");
        assertEquals(List.of("[STAFF] scStaff: plan the event"), chat(other));
        assertEquals(List.of("[STAFF] scStaff: plan the event"), chat(staff));
        // A bare /staffchat turns on routing, so ordinary chat from staff goes only to staff. A
        // bare /sc later turns it off, after which the same chat reaches player as a normal <name>
        // line.
        run(staff, "/staffchat");
        assertEquals(List.of("✔ Staff chat enabled."), chat(staff));
        SERVER.chat(staff, "only staff");
        assertEquals(List.of("[STAFF] scStaff: only staff"), chat(other));
        assertEquals(List.of(), chat(player));
        // player cannot use /sc and gets 0.
        assertEquals(0, run(player, "/sc hi"));
        chat(player);
        run(staff, "/sc");
        SERVER.chat(staff, "public again");
        assertEquals(List.of("<scStaff> public again"), chat(player));
    }

    @Test
    void ignoringPlayerNoLongerReceivesTheirChat() {
        ServerPlayer ignorer = join("igOwner", true), talker = join("igTalker", false), other = join("igOther", false);
        // The ignore hides talker's public chat only from ignorer; other still receives it.
        run(ignorer, "/ignore igTalker");
        assertEquals(List.of("✔ Ignored igTalker."), chat(ignorer));
        SERVER.chat(talker, "hello all");
        assertEquals(List.of(), chat(ignorer));
        assertEquals(List.of("<igTalker> hello all"), chat(other));
        run(ignorer, "/ignore list");
        // The list shows talker.m_20148_() rather than the player name.
        assertEquals(List.of("➤ Ignored: " + talker.m_20148_()), chat(ignorer));
        // Repeating the bare /ignore on an ignored name toggles it off, so the next chat line
        // arrives again.
        run(ignorer, "/ignore igTalker");
        SERVER.chat(talker, "back");
        assertEquals(List.of("✔ Unignored igTalker.", "<igTalker> back"), chat(ignorer));
    }

    @Test
    void ignoreAddRemoveListAndSelf() {
        ServerPlayer ignorer = join("ig2Owner", true);
        join("ig2Other", false);
        // The expected replies follow the six commands in order: self refused, add, duplicate add,
        // remove, repeated remove, empty list. Unlike the bare form, add and remove do not toggle.
        run(ignorer, "/ignore ig2Owner");
        run(ignorer, "/ignore add ig2Other");
        run(ignorer, "/ignore add ig2Other");
        run(ignorer, "/ignore remove ig2Other");
        run(ignorer, "/ignore remove ig2Other");
        run(ignorer, "/ignore list");
        assertEquals(List.of("✖ You can’t ignore yourself.", "✔ Ignored ig2Other.", "✔ ig2Other is already ignored.",
                "✔ Unignored ig2Other.", "✔ ig2Other wasn’t ignored.", "➤ You are not ignoring anyone."), chat(ignorer));
    }

    @Test
    void muteBlocksChatWithTheTimeLeftUntilUnmuted() {
        ServerPlayer admin = join("muteAdmin", true), target = join("muteTarget", false), other = join("muteOther", false);
        // A mute with no time is reported as forever to both sides, with the reason on a second
        // line.
        run(admin, "/mute muteTarget spamming");
        assertEquals(List.of("✔ Muted 1 player(s) for forever.", "➤ Reason: spamming"), chat(admin));
        assertEquals(List.of("✖ You have been muted for forever.", "➤ Reason: spamming"), chat(target));
        SERVER.chat(target, "let me talk");
        // Even forever prints days and hours in the time-left line, so only the shape of that line
        // is matched.
        assertTrue(chat(target).get(0).matches("You are muted for \\d+d \\d+h \\(until .+\\)\\."));
        assertEquals(List.of(), chat(other));

        // tempmute 90 is read as minutes and replaces the forever mute. The time left reads 1h
        // 30m, or 1h 29m if a minute boundary passes before the chat.
        run(admin, "/tempmute muteTarget 90");
        SERVER.chat(target, "now?");
        assertTrue(chat(target).get(2).matches("You are muted for 1h (29|30)m \\(until .+\\)\\."));
        // After the unmute, the same player's chat goes out as a normal line again.
        run(admin, "/unmute muteTarget calmed down");
        SERVER.chat(target, "thanks");
        assertEquals(List.of("✔ You have been unmuted.", "➤ Reason: calmed down", "<muteTarget> thanks"), chat(target));
    }

    @Test
    void punishingOfflinePlayersCountsThem() {
        // offMute joins once and disconnects; unlike nobodyEverSeen below, it can then be
        // punished. The mute and the tempban each count it as offline.
        join("offMute", false).f_8906_.onDisconnect();
        ServerPlayer admin = join("offAdmin", true);
        run(admin, "/mute offMute");
        // tempban 10 is reported as 10m 0s. At the rejoin, the reason reads 9m or 10m depending on
        // how much time has passed.
        run(admin, "/tempban offMute 10 cheating");
        assertEquals(List.of("✔ Muted 1 player(s) for forever.", "➤ Reason: No reason given", "➤ 1 were offline.",
                "✔ Banned 1 player(s) for 10m 0s.", "➤ Reason: cheating", "➤ 1 were offline."), chat(admin));
        ServerPlayer back = join("offMute", false);
        assertTrue(back.m_9232_());
        assertTrue(disconnectReason(back).matches("You are banned for (9|10)m \\(until .+"));
        assertEquals(0, run(admin, "/mute nobodyEverSeen"));
    }

    @Test
    void banDisconnectsAndRefusesLoginUntilUnbanned() {
        ServerPlayer admin = join("banAdmin", true), target = join("banTarget", false);
        // The ban removes the online target from the player list. Its disconnect reason holds the
        // time left and, on a new line, the given reason.
        run(admin, "/ban banTarget griefing");
        assertTrue(target.m_9232_());
        assertFalse(SERVER.m_6846_().m_11314_().contains(target));
        assertTrue(disconnectReason(target).matches("You are banned for \\d+d \\d+h \\(until .+\\)\\.\nReason: griefing"));

        // A later login by the same name is turned away the same way until /unban.
        ServerPlayer again = join("banTarget", false);
        assertTrue(again.m_9232_());
        assertTrue(disconnectReason(again).startsWith("You are banned for "));

        run(admin, "/unban banTarget");
        assertFalse(join("banTarget", false).m_9232_());
    }

    /**
     * Returns the reason text of the first disconnect packet among those that packets(player)
     * gives, or null when there is none.
     */
    private static String disconnectReason(ServerPlayer player) {
        for (Packet<?> packet : packets(player)) {
            if (packet instanceof ClientboundDisconnectPacket bye) return bye.reason().getString();
        }
        return null;
    }

    @Test
    void opCommandsAreUnknownToPlayersAndEveryNodeIsRegistered() {
        // A normal player sees /god as an unknown command, while /warp list still returns 1 for
        // them.
        ServerPlayer op = join("permOp", true), player = join("permPlayer", false);
        assertEquals(0, run(player, "/god"));
        assertEquals(List.of("Unknown or incomplete command, see below for error", "god<--[HERE]"), chat(player));
        assertEquals(1, run(op, "/god"));
        assertEquals(1, run(player, "/warp list"));
        // The tree is walked with the op, the player and the server's own source, so every node's
        // requirement is called with each kind of source.
        for (ServerPlayer source : List.of(op, player)) visit(SERVER.getCommands().getDispatcher().getRoot(), source.m_20203_());
        visit(SERVER.getCommands().getDispatcher().getRoot(), SERVER.createCommandSourceStack());
        run(op, "/god");
    }

    /** Asks every node's requirement, so any check of an unregistered node throws. */
    private static void visit(CommandNode<CommandSourceStack> node, CommandSourceStack source) {
        // The result of canUse is ignored; only an exception matters, and it fails the test.
        node.canUse(source);
        for (CommandNode<CommandSourceStack> child : node.getChildren()) visit(child, source);
    }
}
