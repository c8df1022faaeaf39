package com.fenvitia.socialspy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;

/**
 * Runs the tests on the stand-in server with the mod loaded as Forge loads it, once per test JVM, in
 * a game folder emptied first; every player leaves after each test.
 */
public abstract class ServerTest {
    protected static final Path DATA = FMLPaths.GAMEDIR.get().resolve("mods").resolve("boonsmod");
    /**
     * Kept in a static field, so the server starts once per JVM and every test class shares it.
     */
    protected static final MinecraftServer SERVER = start();

    private static MinecraftServer start() {
        try {
            if (Files.exists(DATA)) {
                try (Stream<Path> files = Files.walk(DATA)) {
                    // Deepest paths come first, so each folder is already empty when it is
                    // deleted.
                    files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
            return ModLoader.start();
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so failures are wrapped.
            throw new IllegalStateException(e);
        }
    }

    @AfterEach
    void everyoneLeaves() {
        for (ServerPlayer player : SERVER.m_6846_().m_11314_()) player.f_8906_.onDisconnect();
    }

    protected static ServerPlayer join(String name, boolean op) {
        // Operators get permission level 4, everyone else 0.
        return SERVER.join(name, op ? 4 : 0);
    }

    protected static int run(ServerPlayer player, String command) {
        return SERVER.getCommands().performPrefixedCommand(player.m_20203_(), command);
    }

    protected static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) SERVER.tickServer();
    }

    /** Every packet the player's client received since the last look. */
    protected static List<Packet<?>> packets(ServerPlayer player) {
        List<Packet<?>> out = new ArrayList<>(player.f_8906_.received);
        // Cleared so that the next call returns only packets that arrive later.
        player.f_8906_.received.clear();
        return out;
    }

    /** The text of every chat line the player's client received since the last look. */
    protected static List<String> chat(ServerPlayer player) {
        List<String> out = new ArrayList<>();
        for (Packet<?> packet : packets(player)) {
            // Only system chat lines are kept; other packets are read and dropped too.
            if (packet instanceof ClientboundSystemChatPacket line) out.add(line.f_237849_().getString());
        }
        return out;
    }
}
