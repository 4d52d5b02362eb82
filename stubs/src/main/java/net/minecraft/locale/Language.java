// Stand-in for Minecraft's Language (not the real class): the English texts of the loaded mods and the game,
// read from assets/<namespace>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> texts = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /**
     * Minecraft fills its language from resource packs; here each namespace's file comes from the
     * classpath, later keys overwrite earlier ones, and a missing file throws.
     */
    public void load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing language file " + path);
            }
            Map<String, String> loaded = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() { }.getType());
            texts.putAll(loaded);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
