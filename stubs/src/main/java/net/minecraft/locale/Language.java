// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** en_us: every assets/NAMESPACE/lang/en_us.json on the class path, for minecraft and each mod id in a neoforge.mods.toml. */
public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    /**
     * Only en_us files from the class path are read, whatever language is chosen, while the
     * Minecraft client loads its selected language through resource packs.
     */
    private Language() {
        ClassLoader loader = Language.class.getClassLoader();
        try {
            Set<String> namespaces = new LinkedHashSet<>();
            namespaces.add("minecraft");
            for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = toml.openStream()) {
                    Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) {
                        namespaces.add(m.group(1));
                    }
                }
            }
            for (String namespace : namespaces) {
                for (URL lang : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (InputStreamReader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                        entries.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** The text for the key, or the key itself when there is none. */
    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
