// Stand-in for Minecraft's system chat packet (not the real game); overlay means the action bar.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component f_237849_, boolean overlay) implements Packet<Object> {}
