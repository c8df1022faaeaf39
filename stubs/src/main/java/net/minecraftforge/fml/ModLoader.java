// Stand-in for Forge's mod loading (not the real loader): finds the mod by its mods.toml, applies the
// mixin configs its manifest names, scans its classes for @Mod and @Mod.EventBusSubscriber (in
// class-name order), constructs the mod, registers the subscribers, gathers the permission nodes and
// lets the mod register its commands.
package net.minecraftforge.fml;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.loading.StandInMixinService;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class ModLoader {
    private static MinecraftServer server;

    private ModLoader() {}

    /** Starts the stand-in server with the mod loaded; once per JVM, later calls return the same server. */
    public static synchronized MinecraftServer start() throws Exception {
        if (server != null) return server;
        URI modsToml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml").toURI();
        Path root = "jar".equals(modsToml.getScheme())
                ? FileSystems.newFileSystem(modsToml, Map.of()).getPath("/")
                : Path.of(modsToml).getParent().getParent();
        bootMixins(root);

        List<String> mods = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    String name = node.name.replace('/', '.');
                    if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;")) mods.add(name);
                    if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) subscribers.add(name);
                }
            }
        }
        server = new MinecraftServer();
        for (String mod : mods) Class.forName(mod).getDeclaredConstructor().newInstance();
        // Every subscriber goes on the Forge bus whatever its bus or modid says, whereas Forge
        // registers Bus.MOD subscribers on the mod's own event bus.
        for (String subscriber : subscribers) MinecraftForge.EVENT_BUS.register(Class.forName(subscriber));
        PermissionGatherEvent.Nodes nodes = new PermissionGatherEvent.Nodes();
        MinecraftForge.EVENT_BUS.post(nodes);
        PermissionAPI.registerNodes(nodes.getNodes());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        return server;
    }

    /** Applies the mixin configs named by the manifest's MixinConfigs, before any target class loads. */
    private static void bootMixins(Path root) throws Exception {
        String configs;
        try (InputStream in = Files.newInputStream(root.resolve("META-INF/MANIFEST.MF"))) {
            configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
        }
        MixinBootstrap.init();
        if (configs != null) for (String config : configs.split(",")) Mixins.addConfiguration(config.trim());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || !(name.startsWith("net/") || name.startsWith("com/fenvitia/"))) return null;
                try {
                    return StandInMixinService.transformer().transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
