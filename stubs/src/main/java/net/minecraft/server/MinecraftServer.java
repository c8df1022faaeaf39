// Stand-in for Minecraft's dedicated server (not the real game): three levels, the player list, the
// command dispatcher, a tick counter with due tasks, and the profiles it has seen. Joining, chat, ticks
// and stopping post Forge's events as the real server does.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Map<String, GameProfile> profileCache = new ConcurrentHashMap<>();
    private final List<TickTask> tasks = new ArrayList<>();
    /** What commands run from the console answered. */
    public final List<Component> consoleOutput = new ArrayList<>();
    private int tickCount;

    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    public PlayerList m_6846_() { return playerList; }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.f_46428_); }
    public int m_129921_() { return tickCount; }
    public Commands getCommands() { return commands; }

    public synchronized void m_6937_(TickTask task) { tasks.add(task); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, overworld(), "Server");
    }

    /** A profile the server has seen, by name. */
    public GameProfile findProfile(String name) { return profileCache.get(name.toLowerCase()); }

    /** A player connects at the overworld spawn, with the offline-mode id of its name. */
    public ServerPlayer join(String name, int opLevel) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        profileCache.put(name.toLowerCase(), profile);
        ServerPlayer player = new ServerPlayer(this, overworld(), profile, opLevel);
        // Fixed spawn here; Minecraft uses the level's spawn point or saved position.
        player.moveTo(0.5, 64, 0.5, 0, 0);
        playerList.placeNewPlayer(player);
        return player;
    }

    /** Chat: when no listener cancels the event, everyone receives "<name> text". */
    public void chat(ServerPlayer player, String text) {
        ServerChatEvent event = new ServerChatEvent(player, Component.m_237113_(text));
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        // Sent as system chat here; Minecraft sends player chat packets.
        playerList.broadcastSystemMessage(Component.m_237113_("<" + player.m_36316_().getName() + "> ").m_7220_(event.getMessage()), false);
    }

    /** One tick: the tasks now due, a living tick for each player, and the server tick event. */
    public void tickServer() {
        tickCount++;
        List<TickTask> due = new ArrayList<>();
        synchronized (this) {
            tasks.removeIf(task -> task.getTick() <= tickCount && due.add(task));
        }
        due.forEach(TickTask::run);
        for (ServerPlayer player : playerList.m_11314_()) {
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(player));
        }
        // Posted once without a phase; Forge posts it at start and end.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent());
    }

    public void halt() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
    }
}
