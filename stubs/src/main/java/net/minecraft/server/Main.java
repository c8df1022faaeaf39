// Stand-in for the dedicated server's console (not the real game): starts the stand-in server with the
// mod loaded, in the working directory as game directory, then reads one action a line from standard
// input and, after each, prints what every client (and the console) received since.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.UUID;

import net.clearlagplus.ClearLagMessages;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private static final List<ServerPlayer> SEEN = new ArrayList<>();
    private static final List<Integer> READ = new ArrayList<>();
    private static int consoleRead;

    private Main() {}

    /**
     * args is ignored here; Minecraft's server Main parses options such as --nogui and --world.
     */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = ModLoader.start();
        System.out.println("Stand-in server started in " + System.getProperty("user.dir") + "; one action a line, 'stop' ends.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("stop")) break;
            try {
                act(server, line);
            } catch (RuntimeException e) {
                System.out.println("[error] " + e.getMessage());
            }
            printReceived(server);
        }
        server.halt();
        printReceived(server);
    }

    private static void act(MinecraftServer server, String line) {
        int colon = line.indexOf(": ");
        if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            String who = line.substring(0, colon);
            String text = line.substring(colon + 2);
            if (who.equals("console")) {
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), text);
            } else if (text.startsWith("/")) {
                server.getCommands().performPrefixedCommand(online(server, who).m_20203_(), text);
            } else {
                server.chat(online(server, who), text);
            }
            return;
        }
        String[] w = line.split(" +");
        switch (w[0]) {
            case "join" -> {
                SEEN.add(server.join(w[1], w.length > 2 && w[2].equals("op") ? 4 : 0));
                READ.add(0);
            }
            case "leave" -> online(server, w[1]).f_8906_.onDisconnect();
            case "give" -> online(server, w[1]).m_150109_().m_36054_(new ItemStack(Item.byId(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "move" -> {
                ServerPlayer p = online(server, w[1]);
                p.moveTo(num(w[2]), num(w[3]), num(w[4]), p.m_146908_(), p.m_146909_());
            }
            case "travel" -> {
                ServerPlayer p = online(server, w[1]);
                ResourceLocation dimension = ResourceLocation.m_135820_(w[2]);
                ServerLevel level = dimension == null ? null : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
                if (level == null) throw new IllegalArgumentException("unknown dimension " + w[2]);
                p.m_8999_(level, num(w[3]), num(w[4]), num(w[5]), p.m_146908_(), p.m_146909_());
            }
            case "hurt" -> online(server, w[1]).hurt((float) num(w[2]));
            case "fall" -> online(server, w[1]).causeFallDamage((float) num(w[2]));
            case "die" -> online(server, w[1]).die();
            case "burn" -> online(server, w[1]).setRemainingFireTicks(160);
            case "sound" -> sound(new PlayLevelSoundEvent.AtEntity(online(server, w[1]), SoundSource.PLAYERS));
            case "soundat" -> sound(new PlayLevelSoundEvent.AtPosition(server.overworld(), new Vec3(num(w[1]), num(w[2]), num(w[3])), SoundSource.PLAYERS));
            // Time moves only through this action here; Minecraft's server ticks by itself, about
            // twenty times a second.
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tickServer();
            }
            case "countdown" -> server.m_6846_().broadcastSystemMessage(ClearLagMessages.countdownMessage(Integer.parseInt(w[1])), false);
            case "clearlag" -> server.m_6846_().broadcastSystemMessage(Component.m_237115_(w[1]), false);
            case "clearlagbar" -> {
                for (ServerPlayer p : server.m_6846_().m_11314_()) p.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_(w[1])));
            }
            case "status" -> System.out.println(status(online(server, w[1])));
            default -> throw new IllegalArgumentException("unknown action " + w[0]);
        }
    }

    private static ServerPlayer online(MinecraftServer server, String name) {
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static double num(String text) { return Double.parseDouble(text); }

    private static void sound(PlayLevelSoundEvent event) {
        System.out.println(MinecraftForge.EVENT_BUS.post(event) ? "sound cancelled" : "sound played");
    }

    private static void printReceived(MinecraftServer server) {
        for (int i = 0; i < SEEN.size(); i++) {
            ServerPlayer player = SEEN.get(i);
            List<Packet<?>> received = player.f_8906_.received;
            for (int j = READ.get(i); j < received.size(); j++) {
                System.out.println("[" + player.m_36316_().getName() + "] " + describe(received.get(j)));
            }
            READ.set(i, received.size());
        }
        for (; consoleRead < server.consoleOutput.size(); consoleRead++) {
            System.out.println("[console] " + server.consoleOutput.get(consoleRead).getString());
        }
    }

    private static String describe(Packet<?> packet) {
        if (packet instanceof ClientboundSystemChatPacket chat) {
            return (chat.overlay() ? "action bar: " : "") + chat.f_237849_().getString();
        }
        if (packet instanceof ClientboundSetActionBarTextPacket bar) return "action bar: " + bar.getText().getString();
        if (packet instanceof ClientboundDisconnectPacket bye) return "disconnected: " + bye.reason().getString();
        if (packet instanceof ClientboundAddEntityPacket add) return "entity added: " + nameOf(add.getId(), null);
        if (packet instanceof ClientboundRemoveEntitiesPacket removed) {
            StringJoiner names = new StringJoiner(", ");
            for (int id : removed.getEntityIds()) names.add(nameOf(id, null));
            return "entity removed: " + names;
        }
        if (packet instanceof ClientboundPlayerInfoRemovePacket removed) {
            StringJoiner names = new StringJoiner(", ");
            for (UUID id : removed.profileIds()) names.add(nameOf(0, id));
            return "tab-list entry removed: " + names;
        }
        if (packet instanceof ClientboundPlayerInfoUpdatePacket update) {
            StringJoiner names = new StringJoiner(", ");
            for (UUID id : update.entries()) names.add(nameOf(0, id));
            return (update.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER) ? "tab-list entry added: " : "tab-list entry updated: ") + names;
        }
        return packet.getClass().getSimpleName();
    }

    private static String nameOf(int entityId, UUID id) {
        for (ServerPlayer player : SEEN) {
            if (player.m_19879_() == entityId || player.m_20148_().equals(id)) return player.m_36316_().getName();
        }
        return String.valueOf(id != null ? id : entityId);
    }

    private static String status(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        StringBuilder out = new StringBuilder("[" + p.m_36316_().getName() + "] status: ")
                .append(level.m_46472_().m_135782_()).append(String.format(" %.1f %.1f %.1f (yaw %.1f, pitch %.1f)",
                        p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_()))
                .append(", weather ").append(level.thundering ? "thunder" : level.raining ? "rain" : "clear")
                .append(", time ").append(level.dayTime)
                .append(", health ").append(p.m_21223_()).append('/').append(p.m_21233_())
                .append(", food ").append(p.m_36324_().getFoodLevel()).append(" saturation ").append(p.m_36324_().getSaturationLevel())
                .append(", ").append(p.gameMode())
                .append(", may fly ").append(p.m_150110_().f_35936_).append(", flying ").append(p.m_150110_().f_35935_)
                .append(", invisible ").append(p.isInvisible()).append(", on fire ").append(p.m_6060_())
                .append(", op level ").append(p.opLevel)
                .append(", menu ");
        if (p.f_36096_ instanceof ChestMenu menu) {
            out.append('"').append(p.menuTitle.getString()).append("\" (").append(menu.getRowCount()).append(" rows) ").append(filled(menu.getContainer()));
        } else {
            out.append("none");
        }
        return out.append(", inventory ").append(filled(p.m_150109_())).toString();
    }

    private static String filled(Container container) {
        StringJoiner slots = new StringJoiner(", ", "{", "}");
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_()) slots.add(i + ": " + stack);
        }
        return slots.toString();
    }
}
