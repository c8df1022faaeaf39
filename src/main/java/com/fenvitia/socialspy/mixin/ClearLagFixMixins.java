/*
 * Adjusts ClearLag+ chat output on the server through two Mixin classes nested in a holder that
 * cannot be instantiated. One replaces ClearLagMessages.countdownMessage. Only the 60-second mark
 * and the 1-to-5-second marks produce a warning with a cancel click; every other second yields a
 * text of just a reset code. The other class injects at the head of both
 * ServerGamePacketListenerImpl send overloads and passes each packet to handle. handle cancels
 * system-chat packets whose flattened text is visually empty, and swaps or cancels system-chat and
 * action-bar packets whose text starts with "clearlagplus.". A replacement is sent as a new packet
 * before the original send is cancelled.
 */
package com.fenvitia.socialspy.mixin;

import java.lang.reflect.Field;

import net.clearlagplus.ClearLagMessages;
import net.minecraft.ChatFormatting;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Combined mixins for ClearLag+:
 *
 * 1) ClearLagMessages#countdownMessage(int) -> overwrite to use literal Component (no TranslatableContents).
 * 2) ServerGamePacketListenerImpl -> intercept packets early and:
 *    - drop visually empty chat packets (spacers)
 *    - replace known "clearlagplus." translation keys with literal Components
 */
public final class ClearLagFixMixins {
    private ClearLagFixMixins() {}

    // ---------------------------------------------------------------------
    // 1) Replace countdown message builder (remap = false)
    // ---------------------------------------------------------------------
    @Mixin(value = ClearLagMessages.class, remap = false)
    public static class MixinClearLagMessages {

        /**
         * Overwrite countdownMessage so callers always get a literal Component
         * with the hover/click attached.
         */
        @Overwrite
        public static Component countdownMessage(int secondsLeft) {
            // Only 60 and 1 through 5 get a warning; 0, negatives, 6 to 59 and anything above 60
            // fall to the reset-code return. For example, secondsLeft 3 builds "Warning! Entities
            // will be cleared in 3 seconds!".
            if (secondsLeft == 60 || (secondsLeft >= 1 && secondsLeft <= 5)) {
                String message;
                if (secondsLeft == 60) {
                    message = "Warning! Entities will be cleared in 60 seconds!";
                } else {
                    message = "Warning! Entities will be cleared in " + secondsLeft + " seconds!";
                }

                MutableComponent msg = Component.m_237113_("[ClearLag] ").m_130940_(ChatFormatting.GRAY)
                        .m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.GOLD));
                // The style carries a click event that runs "/clearlag cancel" plus a hover text,
                // so a player can cancel the pending clear from the warning line itself.
                return msg.m_6270_(Style.f_131099_
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/clearlag cancel"))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("Click to cancel").m_130940_(ChatFormatting.GRAY))));
            }

            // For other seconds we return a visually empty component
            return Component.m_237113_("\u00a7r");
        }
    }

    // ---------------------------------------------------------------------
    // 2) Packet-level filtering and replacement in ServerGamePacketListenerImpl
    // ---------------------------------------------------------------------
    @Mixin(ServerGamePacketListenerImpl.class)
    public static class MixinFilterClearLagPlusKeys {

        /**
         * Runs at the head of the one-argument send, so cancelling here stops the packet before
         * any of send's own code runs.
         */
        @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;)V", at = @At("HEAD"), cancellable = true)
        private void boons$onSend(Packet<?> packet, CallbackInfo ci) {
            if (handle(packet)) ci.cancel();
        }

        /**
         * Same filter for the overload taking a PacketSendListener; a replacement is sent through
         * the one-argument m_9829_ call, so it goes out without this listener.
         */
        @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketSendListener;)V", at = @At("HEAD"), cancellable = true)
        private void boons$onSendWithListener(Packet<?> packet, PacketSendListener listener, CallbackInfo ci) {
            if (handle(packet)) ci.cancel();
        }

        /**
         * Handle packets:
         * - ClientboundSystemChatPacket: drop visually-empty messages or text starting with "clearlagplus."
         *   and replace certain known clearlagplus keys with literal Components.
         * - ClientboundSetActionBarTextPacket: drop or replace clearlagplus keys.
         *
         * Returns true if we handled (and cancelled) the packet.
         */
        private boolean handle(Packet<?> packet) {
            // System chat
            if (packet instanceof ClientboundSystemChatPacket sys) {
                // A null content or a null flattened text returns false, so the packet is sent
                // unchanged.
                Component content = sys.f_237849_();
                if (content == null) return false;

                String flat = content.getString();
                if (flat == null) return false;

                // Drop visually-empty messages
                if (isVisuallyEmpty(flat)) {
                    return true; // drop
                }

                // If the content is a translate-key that starts with "clearlagplus." replace with literal text
                if (flat.startsWith("clearlagplus.")) {
                    // The lookup is an exact match on the whole flattened string:
                    // "clearlagplus.entities_cleared" becomes "Entities cleared!", while any other
                    // text with the prefix gets null.
                    Component replacement = mapKeyToNiceMessage(flat);
                    if (replacement != null) {
                        // The double cast is needed to compile against the mixin class; at runtime
                        // this code is merged into ServerGamePacketListenerImpl, so the cast
                        // holds.
                        ServerGamePacketListenerImpl self = (ServerGamePacketListenerImpl) (Object) this;
                        // The replacement is sent as a new packet built with false as its second
                        // argument, then returning true cancels the original. No replacement text
                        // begins with the prefix, so if it reaches handle again it is not replaced
                        // a second time.
                        self.m_9829_(new ClientboundSystemChatPacket(replacement, false));
                        return true; // handled (replaced)
                    }
                    return true; // drop unknown clearlagplus keys
                }

                return false;
            }

            // Action bar: the component field is read reflectively.
            if (packet instanceof ClientboundSetActionBarTextPacket bar) {
                // The action-bar text is found reflectively; if no field is found or reading it
                // fails, the result is null and the packet passes through.
                Component content = extractFirstComponent(bar);
                if (content == null) return false;

                String flat = content.getString();
                if (flat == null) return false;

                // Action-bar packets skip the blank check, so a visually empty action-bar text is
                // still sent.
                if (flat.startsWith("clearlagplus.")) {
                    Component replacement = mapKeyToNiceMessage(flat);
                    if (replacement != null) {
                        ServerGamePacketListenerImpl self = (ServerGamePacketListenerImpl) (Object) this;
                        self.m_9829_(new ClientboundSetActionBarTextPacket(replacement));
                        return true; // handled, replaced
                    }
                    return true; // drop unknown
                }

                return false;
            }

            // Every other packet type is left alone.
            return false;
        }

        // --- helpers ---

        private static boolean isVisuallyEmpty(String s) {
            // Null counts as empty.
            if (s == null) return true;
            // Strip standard Minecraft formatting codes (both upper and lower)
            String stripped = s.replaceAll("(?i)\u00a7[0-9A-FK-OR]", "");
            return stripped.trim().isEmpty();
        }

        private static Component extractFirstComponent(Object packet) {
            try {
                // Scans only the runtime class's own declared fields, not inherited ones. It
                // returns the value of the first field whose type is Component or a subtype, and
                // that value may itself be null.
                for (Field f : packet.getClass().getDeclaredFields()) {
                    if (Component.class.isAssignableFrom(f.getType())) {
                        // setAccessible is needed because the field may be private; a failure here
                        // or in get is swallowed by the catch and yields null.
                        f.setAccessible(true);
                        return (Component) f.get(packet);
                    }
                }
            } catch (Throwable ignored) {
                // reflection fallback - ignore failures
            }
            return null;
        }

        /**
         * Maps six exact keys to fixed texts; every text but the one for cancel_hover starts with
         * a "[ClearLag] " part passed GRAY. Any other key returns null, which both callers treat
         * as a cue to cancel the packet.
         */
        private static Component mapKeyToNiceMessage(String key) {
            if (key.equals("clearlagplus.warning_one_minute")) {
                return Component.m_237113_("[ClearLag] ").m_130940_(ChatFormatting.GRAY)
                        .m_7220_(Component.m_237113_("Warning! Entities will be cleared in 60 seconds!").m_130940_(ChatFormatting.GOLD));
            }
            if (key.equals("clearlagplus.clear_lag_cancelled")) {
                return Component.m_237113_("[ClearLag] ").m_130940_(ChatFormatting.GRAY)
                        .m_7220_(Component.m_237113_("Clear cancelled.").m_130940_(ChatFormatting.RED));
            }
            if (key.equals("clearlagplus.command.settime_success")) {
                return Component.m_237113_("[ClearLag] ").m_130940_(ChatFormatting.GRAY)
                        .m_7220_(Component.m_237113_("Timer updated.").m_130940_(ChatFormatting.GREEN));
            }
            if (key.equals("clearlagplus.command.reload_success")) {
                return Component.m_237113_("[ClearLag] ").m_130940_(ChatFormatting.GRAY)
                        .m_7220_(Component.m_237113_("Reloaded.").m_130940_(ChatFormatting.GREEN));
            }
            if (key.equals("clearlagplus.entities_cleared")) {
                return Component.m_237113_("[ClearLag] ").m_130940_(ChatFormatting.GRAY)
                        .m_7220_(Component.m_237113_("Entities cleared!").m_130940_(ChatFormatting.GREEN));
            }
            if (key.equals("clearlagplus.cancel_hover")) {
                return Component.m_237113_("Click to cancel").m_130940_(ChatFormatting.GRAY);
            }

            // unknown key: return null and caller will drop it
            return null;
        }
    }
}
