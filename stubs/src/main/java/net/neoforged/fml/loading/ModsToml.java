// Stand-in for NeoForge's loader (FML): reads the values the loader needs from every META-INF/neoforge.mods.toml on the class path.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModsToml {
    private ModsToml() {
    }

    public static List<URL> files() throws IOException {
        return Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"));
    }

    // The string values of key under every table headed exactly so, e.g. ("[[mixins]]", "config").
    public static List<String> values(URL toml, String table, String key) throws IOException {
        // Reads only one-line key = "value" entries, not full TOML as the loader does.
        Pattern entry = Pattern.compile(key + "\\s*=\\s*\"([^\"]+)\".*");
        List<String> values = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            boolean inTable = false;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.strip();
                Matcher value = entry.matcher(line);
                if (line.startsWith("[")) {
                    inTable = line.replace(" ", "").equals(table);
                } else if (inTable && value.matches()) {
                    values.add(value.group(1));
                }
            }
        }
        return values;
    }
}
