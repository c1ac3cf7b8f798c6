/*
 * Tests the mod's parts directly: chat formatting, title normalising, rule validation and ids,
 * progress counting, rule modes, unique claims, rules file loading, export and import, and the
 * title payload codec. Tests that need players or a server start a Host on a temporary world. The
 * claim, config and codec tests work on plain objects without a server.
 */
package com.melrozo.mmorpgtitles;

import static com.melrozo.mmorpgtitles.JobsTest.has;
import static com.melrozo.mmorpgtitles.JobsTest.hasNot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melrozo.mmorpgtitles.network.TitlePacket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest {
    @TempDir
    Path world;

    /**
     * Builds a rule in a mutable list. Mode, unique and description keep whatever defaults
     * AutoTitleRule gives them.
     */
    private static AutoTitleRule rule(String id, String title, AutoTitleCondition... conditions) {
        AutoTitleRule rule = new AutoTitleRule();
        rule.id = id;
        rule.title = title;
        rule.conditions = new ArrayList<>(List.of(conditions));
        return rule;
    }

    @Test
    void chatFormatFoldsAnAbsentTitle() {
        try (Host host = new Host(world)) {
            host.run("join Steve");
            ServerPlayer steve = host.player("Steve");
            Component hi = Component.literal("hi");
            // With no displayed title, {title} drops out along with what wraps it: the brackets
            // and space here, the parentheses next, and the space before it in the third format.
            assertEquals("<Steve>: hi", ChatFormatter.build("[{title}] <{player}>: {message}", steve, hi).getString());
            assertEquals("Steve: hi", ChatFormatter.build("({title}) {player}: {message}", steve, hi).getString());
            assertEquals("Steve: hi", ChatFormatter.build("{player} {title}: {message}", steve, hi).getString());
            // Unknown placeholders stay as written.
            assertEquals("{x} hi", ChatFormatter.build("{x} {message}", steve, hi).getString());
            TitleData.grant(steve, "&cRed", "");
            TitleData.setDisplayed(steve, "&cRed");
            MutableComponent line = ChatFormatter.build("[{title}] {player}", steve, hi);
            // & colour codes become section-sign codes, and a reset code goes before the title.
            assertEquals("[§r§cRed] Steve", line.getString());
            // The title is the second sibling, and it gets no hover because its description is
            // empty.
            assertNull(line.getSiblings().get(1).getStyle().getHoverEvent());
        }
    }

    @Test
    void titlesAreNormalisedAndDuplicatesIgnoreCase() {
        try (Host host = new Host(world)) {
            host.run("join Steve");
            ServerPlayer steve = host.player("Steve");
            // Titles and descriptions are trimmed, and runs of whitespace inside them fold to one
            // space.
            assertTrue(TitleData.grant(steve, "  Dragon   Slayer ", " Slew \t  it "));
            assertEquals(List.of("Dragon Slayer"), TitleData.getGrantedTitles(steve));
            assertEquals("Slew it", TitleData.getDescription(steve, "DRAGON SLAYER"));
            // A duplicate in another case and a blank title are both refused.
            assertFalse(TitleData.grant(steve, "dragon slayer", ""));
            assertFalse(TitleData.grant(steve, "   ", ""));
            TitleData.setDisplayed(steve, "Dragon Slayer");
            // Revoke normalises and ignores case, as grant does. Revoking the displayed title also
            // clears the display.
            assertTrue(TitleData.revoke(steve, "dragon  SLAYER"));
            assertEquals("", TitleData.getDisplayed(steve));
            assertFalse(TitleData.has(steve, "Dragon Slayer"));
            assertFalse(TitleData.revoke(steve, "Dragon Slayer"));
        }
    }

    @Test
    void rulesAreValidatedAndGetGeneratedIds() {
        try (Host host = new Host(world)) {
            MinecraftServer server = host.server.getServer();
            // The id comes from the title: lower case, punctuation dropped, spaces turned into
            // underscores.
            assertEquals("hero_of_the_nether", AutoTitleManager.addRule(server, rule(null, "Hero of the Nether!", AutoTitleCondition.fish(1))));
            // The hyphen and the double space fold to single underscores. The result clashes with
            // the first id, so _2 is added.
            assertEquals("hero_of_the_nether_2", AutoTitleManager.addRule(server, rule(null, "Hero-of  the Nether", AutoTitleCondition.fish(1))));
            // An empty id counts as absent. A title with nothing left after cleaning gives
            // "title".
            assertEquals("title", AutoTitleManager.addRule(server, rule("", "!!!", AutoTitleCondition.fish(1))));
            // null means refused: an explicit id that clashes ignoring case, a title that clashes
            // ignoring case, a rule without conditions, and a blank title.
            assertNull(AutoTitleManager.addRule(server, rule("HERO_OF_THE_NETHER", "Other", AutoTitleCondition.fish(1))));
            assertNull(AutoTitleManager.addRule(server, rule(null, "hero of the nether!", AutoTitleCondition.fish(1))));
            assertNull(AutoTitleManager.addRule(server, rule(null, "Lonely")));
            assertNull(AutoTitleManager.addRule(server, rule(null, "   ", AutoTitleCondition.fish(1))));
            assertEquals(3, AutoTitleManager.getRules(server).size());
            // The factories raise counts and levels below 1 to 1.
            assertEquals(1, AutoTitleCondition.deaths(-3).count);
            assertEquals(1, AutoTitleCondition.reachLevel(0).level);

            host.writeRules("{\"rules\": [{\"title\": \"Twin\", \"conditions\": [{\"type\": \"fish\"}]},"
                    + " {\"title\": \"Twin!\", \"conditions\": [{\"type\": \"fish\"}]}]}");
            // Ids are also generated on reload, in file order, with the same suffix on a clash.
            AutoTitleManager.reload(server);
            assertEquals("twin", AutoTitleManager.getRules(server).get(0).id);
            assertEquals("twin_2", AutoTitleManager.getRules(server).get(1).id);
        }
    }

    @Test
    void conditionsCountTowardsCappedTargets() {
        try (Host host = new Host(world)) {
            MinecraftServer server = host.server.getServer();
            AutoTitleManager.addRule(server, rule("all", "All", AutoTitleCondition.breakBlock("minecraft:stone", 2),
                    AutoTitleCondition.fish(5), AutoTitleCondition.killPlayers(2, "minecraft:bow"),
                    AutoTitleCondition.killMob("minecraft:zombie", 1, "minecraft:stick"), AutoTitleCondition.visitDimension("minecraft:the_nether"),
                    AutoTitleCondition.reachLevel(50)));
            // Trace: three stones are capped at 2 and dirt is ignored. The fish lines give 2 and 3
            // catches, as the stick is no fish, making 5. Only the bow-held kill of Alex counts.
            // Only the zombies killed with the stick count, capped at 1. The two nether visits are
            // capped at 1. Levels go 7, then down to 4.
            host.run("join Steve", "join Alex", "break Steve stone", "break Steve stone", "break Steve stone", "break Steve dirt",
                    "fish Steve cod salmon stick", "fish Steve pufferfish tropical_fish cod",
                    "kill Steve Alex", "hold Steve bow", "kill Steve zombie", "kill Steve Alex",
                    "hold Steve stick", "kill Steve cow", "kill Steve zombie", "kill Steve zombie",
                    "goto Steve the_nether", "goto Steve overworld", "goto Steve the_nether", "xp Steve 7", "xp Steve -3");
            ServerPlayer steve = host.player("Steve");
            // Progress per condition in rule order. The last value stays 7 after the level drops
            // to 4, so the highest level reached is what is kept.
            int[] expected = {2, 5, 1, 1, 1, 7};
            for (int i = 0; i < expected.length; i++) {
                assertEquals(expected[i], AutoTitleProgress.getProgress(steve, "all", i), "condition " + i);
            }
            assertFalse(TitleData.has(steve, "All"));
            // A second bow kill fills condition 2, and 46 levels take Steve from 4 to 50.
            has(host.run("hold Steve bow", "kill Steve Alex", "xp Steve 46"), "You earned the title All!");
            assertTrue(AutoTitleProgress.isCompleted(steve, "all"));
        }
    }

    @Test
    void allOfNeedsEveryConditionAndAnyOfOne() {
        try (Host host = new Host(world)) {
            String conditions = "[{\"type\": \"deaths\", \"count\": 1}, {\"type\": \"fish\", \"count\": 1}]";
            // Chat messages for auto grants are turned off. Mode "ANY" acts as any_of, and the
            // unknown mode "sometimes" is granted only once both conditions are met. The unknown
            // condition type jump never completes, so Never is not granted.
            host.writeRules("{\"chatMessageOnAutoGrant\": false, \"rules\": ["
                    + "{\"title\": \"Both\", \"mode\": \"all_of\", \"conditions\": " + conditions + "},"
                    + "{\"title\": \"Either\", \"mode\": \"ANY\", \"conditions\": " + conditions + "},"
                    + "{\"title\": \"Odd\", \"mode\": \"sometimes\", \"conditions\": " + conditions + "},"
                    + "{\"title\": \"Never\", \"conditions\": [{\"type\": \"fish\"}, {\"type\": \"jump\"}]}]}");
            host.run("join Steve", "die Steve");
            ServerPlayer steve = host.player("Steve");
            // One death is enough only for Either.
            assertEquals(List.of("Either"), TitleData.getGrantedTitles(steve));
            String out = host.run("fish Steve cod");
            assertEquals(List.of("Both", "Either", "Odd"), TitleData.getGrantedTitles(host.player("Steve")));
            // The sound still plays with chat messages off, but no message is shown.
            has(out, "[sound to Steve] minecraft:entity.player.levelup");
            hasNot(out, "You earned");
        }
    }

    @Test
    void uniqueClaimsFirstWinsAndSurviveLoading() {
        AutoTitleGlobalData data = new AutoTitleGlobalData();
        UUID steve = UUID.randomUUID();
        // The first claim wins, and a second player's claim on the same id is refused.
        assertTrue(data.claim("angler", steve));
        assertFalse(data.claim("angler", UUID.randomUUID()));
        assertEquals(steve, data.getClaimedBy("angler"));
        // Saved with a null registry argument. Claims are stored under the ClaimedUniqueRules tag.
        CompoundTag saved = data.save(new CompoundTag(), null);
        saved.getCompound("ClaimedUniqueRules").putString("broken", "not a uuid");
        AutoTitleGlobalData loaded = AutoTitleGlobalData.load(saved, null);
        assertEquals(steve, loaded.getClaimedBy("angler"));
        // An entry whose value is not a UUID is skipped on load, and the valid claim still loads.
        assertFalse(loaded.isClaimed("broken"));
        loaded.unclaim("angler");
        assertFalse(loaded.isClaimed("angler"));
    }

    @Test
    void rulesFileStripsWholeCommentLinesAndReplacesWhatItCannotRead() throws Exception {
        Path file = world.resolve("rules.json");
        // CRLF line endings, comment lines starting with # or //, and a rule with no mode or
        // conditions.
        Files.writeString(file, "# header\r\n  // note\r\n{\"chatMessageOnAutoGrant\": false,\r\n \"rules\": [{\"title\": \"T\"}]}\r\n");
        AutoTitleConfig config = AutoTitleConfig.load(file);
        assertFalse(config.chatMessageOnAutoGrant);
        // A rule with no mode gets all_of.
        assertEquals("all_of", config.rules.get(0).mode);
        // Loading keeps the file's own header.
        assertTrue(Files.readString(file).startsWith("# header"));

        // Content that gives no JSON object falls back to the defaults: auto-grant messages on and
        // no rules.
        for (String content : new String[] {"# only a comment\n", "null"}) {
            Files.writeString(file, content);
            AutoTitleConfig fallback = AutoTitleConfig.load(file);
            assertTrue(fallback.chatMessageOnAutoGrant);
            assertTrue(fallback.rules.isEmpty());
        }
        // A null rules array loads as an empty list.
        Files.writeString(file, "{\"rules\": null}");
        assertTrue(AutoTitleConfig.load(file).rules.isEmpty());
    }

    @Test
    void exportImportRoundTripAndFailures() throws Exception {
        try (Host host = new Host(world)) {
            MinecraftServer server = host.server.getServer();
            host.run("join Steve", "join Alex", "/rtitle grant Steve Hero desc Brave", "/rtitle add Angler fish 3 unique");
            ServerPlayer steve = host.player("Steve");
            ServerPlayer alex = host.player("Alex");
            // The name is cleaned for the file system: the colon and space become one underscore
            // and the question mark another, giving a_b_c.json.
            assertTrue(TitleExportImport.exportTitles(steve, "a: b?c", server));
            assertTrue(Files.exists(Paths.get("mmorpgtitles_data", "a_b_c.json")));
            assertFalse(TitleExportImport.exportTitles(steve, "  ", server));
            // A blank name fails the export, and a name with no file fails the import.
            assertFalse(TitleExportImport.importTitles(alex, "missing", server));

            AutoTitleManager.removeRule(server, "angler");
            // The same raw name is cleaned the same way, so the import finds the file, and the
            // removed rule comes back with its unique flag and count.
            assertTrue(TitleExportImport.importTitles(alex, "a: b?c", server));
            assertEquals("Brave", TitleData.getDescription(alex, "Hero"));
            AutoTitleRule angler = AutoTitleManager.getRule(server, "angler");
            assertTrue(angler.unique);
            assertEquals(3, angler.conditions.get(0).count);

            Path bad = Paths.get("mmorpgtitles_data", "bad.json");
            // Titles come before a rule whose fish count is not a number, then a rule with no id
            // and no conditions, then a valid rule.
            Files.writeString(bad, "{\"titles\": [{\"title\": \"Early\"}], \"rules\": [{\"id\": \"first\", \"title\": \"First\","
                    + " \"conditions\": [{\"type\": \"fish\", \"count\": \"many\"}, {\"type\": \"deaths\"}]}, {\"title\": \"No id\"},"
                    + " {\"id\": \"late\", \"title\": \"Late\", \"conditions\": [{\"type\": \"fish\"}]}]}");
            // The import reports failure, but the title read first is kept. The rule first is
            // stored with deaths as its only remaining first condition, and the rule after the bad
            // entry is never added.
            assertFalse(TitleExportImport.importTitles(alex, "bad", server));
            assertTrue(TitleData.has(alex, "Early"));
            assertEquals("deaths", AutoTitleManager.getRule(server, "first").conditions.get(0).type);
            assertNull(AutoTitleManager.getRule(server, "late"));
            Files.writeString(bad, "not json at all {");
            // Text that is not JSON fails the import.
            assertFalse(TitleExportImport.importTitles(alex, "bad", server));
        }
    }

    @Test
    void titlePayloadCodecRoundTrip() {
        UUID id = UUID.randomUUID();
        for (TitlePacket sent : new TitlePacket[] {new TitlePacket(id, "§cDrachentöter", false), new TitlePacket(id, "ignored", true)}) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(new RegistryAccess());
            TitlePacket.STREAM_CODEC.encode(buffer, sent);
            TitlePacket received = TitlePacket.STREAM_CODEC.decode(buffer);
            // A remove payload arrives with an empty title, so its sent title is not carried over.
            assertEquals(sent.remove() ? new TitlePacket(id, "", true) : sent, received);
            // A boolean written after the decode is the next thing read, so decoding used up
            // exactly the bytes encoding wrote.
            buffer.writeBoolean(true);
            assertTrue(buffer.readBoolean(), "the codec read exactly what it wrote");
        }
    }
}
