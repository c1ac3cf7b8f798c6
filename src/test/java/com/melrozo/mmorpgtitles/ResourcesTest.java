/*
 * Checks the packaged resources that get the name tag mixin applied. The mods toml must name
 * mmorpgtitles.mixins.json in a [[mixins]] entry. That JSON's first client entry, joined to its
 * package, must name a class that exists. The class is loaded without initializing it, so none of
 * its code runs.
 */
package com.melrozo.mmorpgtitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Job 21: the name tag mixin is applied by the host only through a config that neoforge.mods.toml names. */
class ResourcesTest {
    /**
     * Reads a resource from the test classpath as UTF-8 text. A missing resource fails the test
     * with its name as the message.
     */
    private static String resource(String name) throws IOException {
        try (InputStream in = ResourcesTest.class.getClassLoader().getResourceAsStream(name)) {
            assertNotNull(in, name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void mixinConfigListsTheNameTagMixinClientSide() throws Exception {
        String toml = resource("META-INF/neoforge.mods.toml");
        // (?s) lets .* run across line breaks, so the entry may stand anywhere in the file, with
        // any spacing around the equals sign.
        assertTrue(toml.matches("(?s).*\\[\\[mixins]]\\s*config\\s*=\\s*\"mmorpgtitles\\.mixins\\.json\".*"), toml);
        JsonObject config = JsonParser.parseString(resource("mmorpgtitles.mixins.json")).getAsJsonObject();
        String mixin = config.get("package").getAsString() + "." + config.getAsJsonArray("client").get(0).getAsString();
        assertEquals("com.melrozo.mmorpgtitles.mixin.EntityRendererNameTagMixin", mixin);
        assertEquals(mixin, Class.forName(mixin, false, getClass().getClassLoader()).getName());
    }
}
