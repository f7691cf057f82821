// Stand-in for NeoForge's loader (FML): finds the mods beside each neoforge.mods.toml, constructs them, registers their
// event subscribers and fires the lifecycle events in order.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.ModsToml;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Mods are constructed in the order their classes are found, with none of NeoForge's sorting by
 * declared dependencies.
 */
public final class ModLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    // The ids of the mods whose @Mod class was constructed.
    public static final List<String> MOD_IDS = new ArrayList<>();
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> CREATIVE_TABS = new LinkedHashMap<>();

    private ModLoader() {
    }

    // Loads the mods into the client that Minecraft's constructor made, then reloads the given resource packs.
    public static void load(List<Path> packs) throws Exception {
        Map<String, String> annotated = new LinkedHashMap<>();
        for (URL toml : ModsToml.files()) {
            for (String modId : ModsToml.values(toml, "[[mods]]", "modId")) {
                ModList.get().mods.put(modId, new ModContainer(modId, BusBuilder.builder().build()));
            }
            scan(toml.toURI(), annotated);
        }
        for (Map.Entry<String, String> entry : annotated.entrySet()) {
            if (entry.getValue().equals(MOD)) {
                Class<?> modClass = Class.forName(entry.getKey());
                // A @Mod id with no [[mods]] entry gives a null container and a
                // NullPointerException here, where NeoForge reports a loading error.
                ModContainer container = ModList.get().mods.get(modClass.getAnnotation(Mod.class).value());
                // Only a constructor taking exactly an IEventBus and a ModContainer is accepted;
                // NeoForge also allows other combinations, such as none or a Dist.
                modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(container.getEventBus(), container);
                MOD_IDS.add(container.getModId());
            }
        }
        for (Map.Entry<String, String> entry : annotated.entrySet()) {
            if (entry.getValue().equals(SUBSCRIBER)) {
                Class<?> subscriber = Class.forName(entry.getKey());
                EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                if (Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                    (annotation.bus() == EventBusSubscriber.Bus.MOD ? ModList.get().mods.get(annotation.modid()).getEventBus() : NeoForge.EVENT_BUS)
                            .register(subscriber);
                }
            }
        }
        // Fluids come before blocks and items, which read the fluid while they are built.
        List<ResourceKey<?>> registries = new ArrayList<>(List.of(Registries.FLUID, Registries.BLOCK, Registries.ITEM, NeoForgeRegistries.Keys.FLUID_TYPES));
        // The built-in registries exist before anything registers into them.
        List.of(BuiltInRegistries.ITEM, NeoForgeRegistries.FLUID_TYPES);
        Registry.REGISTRIES.keySet().stream().filter(key -> !registries.contains(key)).forEach(registries::add);
        for (ResourceKey<?> registry : registries) {
            postToMods(new RegisterEvent((ResourceKey) registry));
        }
        postToMods(new RegisterCapabilitiesEvent());
        postToMods(new FMLCommonSetupEvent());
        postToMods(new FMLClientSetupEvent());
        postToMods(new RegisterClientReloadListenersEvent(Minecraft.getInstance().reloadListeners));
        Minecraft.getInstance().reloadResourcePacks(packs);
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.allTabs()) {
            // Each tab's contents are built once here; Minecraft rebuilds them when the world's
            // feature flags or permissions change.
            CREATIVE_TABS.put(tab, postToMods(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        // Fired right after loading with no server running; NeoForge fires it only when a server
        // is starting.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    private static <T extends Event> T postToMods(T event) {
        // Each mod's bus gets the event in turn on this thread; NeoForge dispatches the setup
        // events to mods in parallel.
        ModList.get().mods.values().forEach(container -> container.getEventBus().post(event));
        return event;
    }

    // Finds the classes beside the toml that carry @Mod or @EventBusSubscriber, reading them with ASM so none is loaded.
    private static void scan(URI toml, Map<String, String> annotated) throws IOException {
        Path root;
        if (toml.getScheme().equals("jar")) {
            try {
                root = FileSystems.newFileSystem(toml, Map.of()).getPath("/");
            } catch (FileSystemAlreadyExistsException exception) {
                root = FileSystems.getFileSystem(toml).getPath("/");
            }
        } else {
            root = Path.of(toml).getParent().getParent();
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    private String name;

                    @Override
                    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                        this.name = name.replace('/', '.');
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (descriptor.equals(MOD) || descriptor.equals(SUBSCRIBER)) {
                            // A class carrying both annotations keeps only the last one read, so
                            // it is never handled as both, unlike NeoForge.
                            annotated.put(name, descriptor);
                        }
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
    }
}
