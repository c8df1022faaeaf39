// Stand-in for Minecraft's CommandSourceStack (not the real game): who runs a command, and where its
// feedback goes (the player's chat, or the console's output).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final ServerLevel level;
    private final String textName;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, ServerLevel level, String textName) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.textName = textName;
    }

    public ServerPlayer m_230896_() { return player; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer m_81377_() { return server; }
    public ServerLevel m_81372_() { return level; }
    public String m_81368_() { return textName; }

    /**
     * Ignores broadcastToOps and always sends, whereas in the game a true flag also shows the
     * message to other operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { send(message.get()); }

    public void m_81352_(Component message) {
        send(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    private void send(Component message) {
        if (player != null) player.m_213846_(message);
        else server.consoleOutput.add(message);
    }
}
