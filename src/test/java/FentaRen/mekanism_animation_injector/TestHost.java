package FentaRen.mekanism_animation_injector;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;

// Starts the client and the mod once, as the start command does, and reloads resource packs made for a test.
public final class TestHost {
    public static final String MODID = Mekanism_animation_injector.MODID;
    // What the start logged.
    public static String bootLog;
    /**
     * Set before the start runs, so a start that throws is not retried and later calls return
     * without error.
     */
    private static boolean booted;

    private TestHost() {
    }

    /**
     * Synchronized so test classes running at the same time start the client only once.
     */
    public static synchronized void boot() throws Exception {
        if (!booted) {
            booted = true;
            PrintStream err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            // Autoflush, so each write reaches the buffer before it is copied into bootLog.
            System.setErr(new PrintStream(log, true));
            try {
                new Minecraft(new User("Tester"));
                ModLoader.load(List.of());
            } finally {
                // Restore the stream first, then echo the captured text so it still shows on the
                // console.
                System.setErr(err);
                bootLog = log.toString();
                err.print(bootLog);
            }
        }
    }

    // Reloads the client's resources from one new pack holding models/gauge files, given as id and JSON pairs
    // (single quotes stand for double quotes).
    public static void reloadGauges(String... idsAndJson) throws Exception {
        boot();
        Path pack = Files.createTempDirectory("pack");
        // Arguments come in pairs; an odd count throws at idsAndJson[i + 1]. For example, "a:b/c"
        // is written to assets/a/models/gauge/b/c.json.
        for (int i = 0; i < idsAndJson.length; i += 2) {
            ResourceLocation id = ResourceLocation.parse(idsAndJson[i]);
            Path file = pack.resolve("assets/" + id.getNamespace() + "/models/gauge/" + id.getPath() + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, idsAndJson[i + 1].replace('\'', '"'));
        }
        Minecraft.getInstance().reloadResourcePacks(List.of(pack));
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
