/*
 * Replaces the server's private-message commands with /msg, /m, /w and /tell, which all send
 * through one shared path, plus /r for replying. Before registering, it strips several existing
 * root nodes by reflection so the new definitions take their place. Every send goes through
 * sendMsg. It rejects self-messages and muted senders, records the two players as each other's
 * reply partner in a shared map, and shows each side a formatted line. It then passes a spy line
 * to other online players who have the spy permission and spying switched on.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.SpyManager;
import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.data.PunishStore;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class MessageCommands {

    /**
     * One registration per literal.
     * Existing msg/tell/w/whisper root literals are removed before registering.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Forcefully strip existing registrations for these root literals
        forceRemoveLiteral(d, "msg");
        forceRemoveLiteral(d, "tell");
        forceRemoveLiteral(d, "w");
        // whisper is only removed, and no whisper node is registered below; m is registered
        // without any prior removal.
        forceRemoveLiteral(d, "whisper");

        // /msg
        d.register(Commands.m_82127_("msg")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.MSG))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    ServerPlayer from = ctx.getSource().m_81375_();
                                    ServerPlayer to = EntityArgument.m_91474_(ctx, "player");
                                    String msg = StringArgumentType.getString(ctx, "message");
                                    // The four aliases each carry a copy of this body rather than
                                    // redirecting to one node, so a change to how a send is parsed
                                    // has to be made in all of them.
                                    return sendMsg(ctx.getSource(), from, to, msg);
                                })
                        )
                )
        );

        // /m alias
        d.register(Commands.m_82127_("m")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.MSG))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    ServerPlayer from = ctx.getSource().m_81375_();
                                    ServerPlayer to = EntityArgument.m_91474_(ctx, "player");
                                    String msg = StringArgumentType.getString(ctx, "message");
                                    return sendMsg(ctx.getSource(), from, to, msg);
                                })
                        )
                )
        );

        // /w alias
        d.register(Commands.m_82127_("w")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.MSG))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    ServerPlayer from = ctx.getSource().m_81375_();
                                    ServerPlayer to = EntityArgument.m_91474_(ctx, "player");
                                    String msg = StringArgumentType.getString(ctx, "message");
                                    return sendMsg(ctx.getSource(), from, to, msg);
                                })
                        )
                )
        );

        // /tell alias
        d.register(Commands.m_82127_("tell")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.MSG))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    ServerPlayer from = ctx.getSource().m_81375_();
                                    ServerPlayer to = EntityArgument.m_91474_(ctx, "player");
                                    String msg = StringArgumentType.getString(ctx, "message");
                                    return sendMsg(ctx.getSource(), from, to, msg);
                                })
                        )
                )
        );

        // /r uses last messaged
        d.register(Commands.m_82127_("r")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.MSG_REPLY))
                .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            ServerPlayer from = ctx.getSource().m_81375_();

                            // The reply target comes from LAST, which sendMsg fills in both
                            // directions; a player who has not sent or received a message since
                            // the map was filled has no entry.
                            UUID last = LAST.get(from.m_20148_());
                            if (last == null) {
                                BoonsMessages.err(ctx.getSource(), "No one to reply to.");
                                return 0;
                            }

                            // The stored UUID is looked up among online players. A null result
                            // means that player is not connected now, and the map entry is left as
                            // it is.
                            ServerPlayer to = ctx.getSource().m_81377_().m_6846_().m_11259_(last);
                            if (to == null) {
                                BoonsMessages.err(ctx.getSource(), "That player is no longer online.");
                                return 0;
                            }

                            String msg = StringArgumentType.getString(ctx, "message");
                            // Replies also go through sendMsg, so they refresh LAST for both
                            // players and are shown to spies.
                            return sendMsg(ctx.getSource(), from, to, msg);
                        })
                )
        );
    }

    /**
     * Last conversation store.
     * key -> value = who you last messaged or were last messaged by.
     */
    private static final Map<UUID, UUID> LAST = new ConcurrentHashMap<>();

    /**
     * Removes a literal from the Brigadier root in a forceful way by doing reflection.
     */
    private static void forceRemoveLiteral(CommandDispatcher<CommandSourceStack> d, String literal) {
        // Brigadier keeps a root's literal children in two private maps keyed by name, children
        // and literals, and the entry has to leave both so the old node is found neither when
        // listing children nor when dispatching.
        RootCommandNode<CommandSourceStack> root = d.getRoot();
        try {
            Field childrenField = CommandNode.class.getDeclaredField("children");
            Field literalsField = CommandNode.class.getDeclaredField("literals");
            // Both fields are private, so access must be forced; if that is refused, the exception
            // is swallowed below and the literal stays registered.
            childrenField.setAccessible(true);
            literalsField.setAccessible(true);

            @SuppressWarnings("unchecked")
            Map<String, CommandNode<CommandSourceStack>> children =
                    (Map<String, CommandNode<CommandSourceStack>>) childrenField.get(root);
            @SuppressWarnings("unchecked")
            Map<String, CommandNode<CommandSourceStack>> literals =
                    (Map<String, CommandNode<CommandSourceStack>>) literalsField.get(root);

            // Removing a key that is not present does nothing, so calling this for a literal that
            // was never registered has no effect.
            if (children != null) children.remove(literal);
            if (literals != null) literals.remove(literal);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // Fields not reachable; the literal is left in place.
        } catch (Throwable ignored) {}
    }

    private static int sendMsg(CommandSourceStack src, ServerPlayer from, ServerPlayer to, String msg) {
        // The check compares UUIDs, so targeting yourself through a selector is also rejected,
        // before any state changes.
        if (from.m_20148_().equals(to.m_20148_())) {
            BoonsMessages.err(src, "You can't message yourself.");
            return 0;
        }

        // Muted senders can't send private messages
        if (PunishStore.isMuted(from.m_20148_())) {
            // The mute check runs before LAST is touched, so a blocked message leaves both
            // players' reply targets unchanged; the notice goes straight to the sender rather than
            // through src.
            long until = PunishStore.muteUntil(from.m_20148_());
            from.m_213846_(Component.m_237113_(BoonsCommandUtil.formatMute(until)));
            return 0;
        }

        // Both directions are written. Example: A messages B, giving A->B and B->A; if C then
        // messages B, this gives B->C and C->B while A still points at B, so A's /r still reaches
        // B but B's /r now reaches C.
        LAST.put(from.m_20148_(), to.m_20148_());
        LAST.put(to.m_20148_(), from.m_20148_());

        Component fromName = displayName(from);
        Component toName = displayName(to);
        // The receiver sees the sender's name followed by "me", and the sender sees "me" followed
        // by the receiver's name, e.g. "[A -> me] hi" for B and "[me -> B] hi" for A.
        Component me = Component.m_237113_("me").m_130940_(ChatFormatting.YELLOW);

        Component toReceiver = Component.m_237119_()
                .m_7220_(Component.m_237113_("[").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(fromName)
                .m_7220_(Component.m_237113_(" -> ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(me)
                .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(msg).m_130940_(ChatFormatting.WHITE));

        Component toSender = Component.m_237119_()
                .m_7220_(Component.m_237113_("[").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(me)
                .m_7220_(Component.m_237113_(" -> ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(toName)
                .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(msg).m_130940_(ChatFormatting.WHITE));

        to.m_213846_(toReceiver);
        from.m_213846_(toSender);

        // Spies are told only after both players, and only for messages that passed the self and
        // mute checks.
        spy(src, from, to, msg);
        return 1;
    }

    private static Component displayName(ServerPlayer p) {
        // Styles the player's display name green for use inside the chat lines.
        return p.m_5446_().m_6881_().m_130940_(ChatFormatting.GREEN);
    }

    private static void spy(CommandSourceStack src, ServerPlayer from, ServerPlayer to, String msg) {
        MinecraftServer server = src.m_81377_();
        // Walks every online player; the sender and receiver are skipped so neither gets the
        // message a second time as a spy line.
        for (ServerPlayer watcher : server.m_6846_().m_11314_()) {
            if (watcher == from || watcher == to) continue;
            // The permission is checked against a command source built from the watcher, the same
            // helper the commands' requires clauses use.
            if (!BoonsCommandUtil.has(watcher.m_20203_(), BoonsPermissions.MSG_SPY)) continue;

            // Only show if they have /socialspy on
            if (!SpyManager.isEnabled(watcher)) continue;

            // Unlike the two private lines, the spy line names both parties and colours the
            // message light purple.
            Component spyLine = Component.m_237119_()
                    .m_7220_(Component.m_237113_("[SPY] ").m_130940_(ChatFormatting.DARK_PURPLE))
                    .m_7220_(displayName(from))
                    .m_7220_(Component.m_237113_(" -> ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(displayName(to))
                    .m_7220_(Component.m_237113_(": ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237113_(msg).m_130940_(ChatFormatting.LIGHT_PURPLE));

            watcher.m_213846_(spyLine);
        }
    }

    private MessageCommands() {}
}
