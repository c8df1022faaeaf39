// Stand-in for Minecraft's PacketSendListener (not the real game): told when a packet is sent.
package net.minecraft.network;

public interface PacketSendListener {}
