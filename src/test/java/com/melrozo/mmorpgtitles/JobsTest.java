/*
 * Runs each feature of the mod end to end. Every test builds a Host on its own temporary world
 * folder and feeds it console lines: joins, commands run by the console or by a named player, and
 * game events such as break, kill, fish, goto and xp. It then checks the text the server printed
 * for those lines. has and hasNot match substrings of that output, and some tests also read stored
 * state through TitleData, AutoTitleManager or the client-side TitleSystem. Tests that open a
 * second Host on the same folder check what survives a save and reload. try-with-resources closes
 * each Host, which stops the server and puts standard output back.
 */
package com.melrozo.mmorpgtitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the mod, each run as console lines on the stand-in server. */
class JobsTest {
    /**
     * JUnit makes a fresh empty folder for each test, so worlds, rules files and saved data never
     * carry over between tests. The export folder under the working directory is shared, and each
     * Host empties it when it starts.
     */
    @TempDir
    Path world;

    /**
     * Checks substrings, not whole lines, so each expected string may sit anywhere in the output.
     * The message supplier builds the full output text only when an assertion fails.
     */
    static void has(String out, String... expected) {
        for (String line : expected) {
            assertTrue(out.contains(line), () -> "expected \"" + line + "\" in:\n" + out);
        }
    }

    /**
     * A single match of any listed string fails the test. With no strings given it checks nothing.
     */
    static void hasNot(String out, String... unexpected) {
        for (String line : unexpected) {
            assertFalse(out.contains(line), () -> "did not expect \"" + line + "\" in:\n" + out);
        }
    }

    /**
     * Line the server prints for each title payload it sends: the receiving player, then the
     * payload's fields in record order.
     */
    static final String PACKET = "[packet to %s] TitlePacket[playerUUID=%s, title=%s, remove=%s]";

    /**
     * The expected line for a payload sent to player "to" about player "about". remove is derived
     * from the title, so packet(host, "Alex", "Steve", "") expects an empty title with
     * remove=true, the form a hide takes.
     */
    static String packet(Host host, String to, String about, String title) {
        return String.format(PACKET, to, host.player(about).getUUID(), title, title.isEmpty());
    }

    @Test
    void theModLoads() {
        try (Host host = new Host(world)) {
            // The setup lines are printed while the server starts inside the constructor, after
            // output is redirected. This first printed() call therefore returns them.
            has(host.printed(), "The mod Fen's MMORPG Titles has been successfully initialized.",
                    "[mmorpgtitles] Payloads registered.");
            // A new world starts with no auto title rules.
            has(host.run("/rtitle rules list"), "[to server] There are no auto title rules.");
        }
    }

    @Test
    void grantTitle() {
        try (Host host = new Host(world)) {
            // "op" makes Steve an operator and Alex joins without it. Quoting lets a title hold a
            // space, and the words after desc become the description.
            String out = host.run("join Steve op", "join Alex", "/rtitle grant Steve \"Dragon Slayer\" desc Slew it",
                    "/rtitle grant Steve Hero");
            // Each grant confirms to the console, and the granted player hears the level-up sound.
            has(out, "[to server] Title granted with its description.", "[to server] Title granted.",
                    "[sound to Steve] minecraft:entity.player.levelup");
            // The description is looked up with a lower-case title, so lookups ignore case.
            assertEquals("Slew it", TitleData.getDescription(host.player("Steve"), "dragon slayer"));
            // A title that differs only in case counts as already owned.
            has(host.run("/rtitle grant Steve \"DRAGON slayer\""), "[fail to server] The player already has this title.");
            // A non-operator is told the command is unknown, and nothing is granted.
            has(host.run("Alex: /rtitle grant Alex Hero"), "[fail to Alex] Unknown or incomplete command");
            assertFalse(TitleData.has(host.player("Alex"), "Hero"));
        }
    }

    @Test
    void listOwnTitles() {
        try (Host host = new Host(world)) {
            // When a player runs list, the reply goes to that player rather than to the console.
            has(host.run("join Steve op", "Steve: /rtitle list"), "[to Steve] You have no titles yet.");
            // Granted in the order zebra, Apple, mango and listed as Apple, mango, zebra, so the
            // list is sorted, not kept in grant order.
            has(host.run("/rtitle grant Steve zebra", "/rtitle grant Steve Apple", "/rtitle grant Steve mango", "Steve: /rtitle list"),
                    "[to Steve] Your titles: [Apple, mango, zebra]");
        }
    }

    @Test
    void displayAndHideOwnTitle() {
        try (Host host = new Host(world)) {
            // Neither player is an operator, so display and hide work for any player on their own
            // titles.
            host.run("join Steve", "join Alex", "/rtitle grant Steve \"Dragon Slayer\"");
            // The title's words follow display unquoted, so the command reads the rest of the line
            // as the title.
            String out = host.run("Steve: /rtitle display Dragon Slayer");
            // Displaying sends the payload to every online player, the owner included, and the
            // client side logs that it applied it.
            has(out, "[to Steve] Your title is now displayed.", packet(host, "Steve", "Steve", "Dragon Slayer"),
                    packet(host, "Alex", "Steve", "Dragon Slayer"), "Applied title packet for Steve: Dragon Slayer");
            assertEquals("Dragon Slayer", TitleData.getDisplayed(host.player("Steve")));
            out = host.run("Steve: /rtitle hide");
            // Hiding sends an empty title with remove=true, which the client logs as remove.
            has(out, "[to Steve] Your title is now hidden.", packet(host, "Alex", "Steve", ""), "Applied title packet for Steve: remove");
            // A hidden title reads back as an empty string.
            assertEquals("", TitleData.getDisplayed(host.player("Steve")));
            out = host.run("Alex: /rtitle display Dragon Slayer");
            // A player who does not own the title is refused, and no payload goes out.
            has(out, "[to Alex] You do not have this title.");
            hasNot(out, "[packet to");
        }
    }

    @Test
    void operatorSetsTitle() {
        try (Host host = new Host(world)) {
            host.run("join Steve", "/rtitle grant Steve Hero");
            // set is the console form of display, aimed at a named player.
            has(host.run("/rtitle set Steve Hero"), "[to server] Displayed title set.", packet(host, "Steve", "Steve", "Hero"));
            assertEquals("Hero", TitleData.getDisplayed(host.player("Steve")));
            String out = host.run("/rtitle set Steve Villain");
            // Setting a title the player does not own fails and leaves the displayed title as it
            // was.
            has(out, "[fail to server] The player does not have this title.");
            assertEquals("Hero", TitleData.getDisplayed(host.player("Steve")));
        }
    }

    @Test
    void revokeTitle() {
        try (Host host = new Host(world)) {
            host.run("join Steve", "/rtitle grant Steve Hero", "/rtitle grant Steve Knight", "/rtitle set Steve Hero");
            // Knight is owned but not displayed, so revoking it sends no payload.
            String out = host.run("/rtitle revoke Steve Knight");
            has(out, "[to server] Title revoked.");
            hasNot(out, "[packet to");
            // Revoking the displayed title, here typed in another case, also clears the display
            // and sends the hide payload to its owner.
            has(host.run("/rtitle revoke Steve hero"), "[to server] Title revoked.", packet(host, "Steve", "Steve", ""));
            assertTrue(TitleData.getGrantedTitles(host.player("Steve")).isEmpty());
            // A second revoke finds nothing to remove and fails.
            has(host.run("/rtitle revoke Steve Hero"), "[fail to server] The player does not have this title.");
        }
    }

    @Test
    void refreshResendsDisplayedTitles() {
        try (Host host = new Host(world)) {
            host.run("join Steve", "join Alex", "/rtitle grant Steve Hero", "/rtitle grant Alex Mage", "/rtitle set Steve Hero",
                    "/rtitle set Alex Mage");
            // refresh resends displayed titles across players, so each player gets the other's
            // title.
            String out = host.run("/rtitle refresh");
            has(out, "[to server] Displayed titles of all online players refreshed.", packet(host, "Alex", "Steve", "Hero"),
                    packet(host, "Steve", "Alex", "Mage"));
        }
    }

    @Test
    void chatPrefix() {
        try (Host host = new Host(world)) {
            // The title carries a description so the chat line can show it as hover text.
            host.run("join Steve op", "join Alex", "/rtitle grant Steve \"Dragon Slayer\" desc Slew it", "/rtitle set Steve Dragon Slayer");
            // Steve turns the prefix on himself. Alex's line below is formatted as well, so the
            // setting is not limited to Steve.
            has(host.run("Steve: /rtitle chatprefix on"), "[to Steve] Chat title prefix enabled.");
            // Steve's line uses the default format, with a reset code before the title and the
            // description as hover. Alex has no displayed title, so the empty bracket drops out
            // and only "<Alex>: " stays.
            has(host.run("Steve: hi", "Alex: hello"), "[chat] [§rDragon Slayer] <Steve>: hi [hover: Slew it]", "[chat] <Alex>: hello");
            // With the prefix off, chat uses the plain "<name> message" form without a colon.
            has(host.run("Steve: /rtitle chatprefix off", "Steve: hi"), "[chat] <Steve> hi");
            // The console cannot toggle the prefix because the command needs a player source.
            has(host.run("/rtitle chatprefix on"), "[fail to server] A player is required to run this command here");
        }
    }

    @Test
    void chatFormat() {
        try (Host host = new Host(world)) {
            host.run("join Steve op", "/rtitle grant Steve Hero", "/rtitle set Steve Hero", "Steve: /rtitle chatprefix on");
            // With no argument, chatformat prints the current format, here the default.
            has(host.run("Steve: /rtitle chatformat"), "[to Steve] Current chat format: [{title}] <{player}>: {message}");
            // The rest of the line becomes the new format, using the placeholders {player},
            // {title} and {message}.
            has(host.run("Steve: /rtitle chatformat {player} the {title}: {message}"), "[to Steve] Chat format updated.");
            // The title goes in with a leading reset code, as in the default format.
            has(host.run("Steve: hi"), "[chat] Steve the §rHero: hi");
        }
    }

    @Test
    void export() throws Exception {
        try (Host host = new Host(world)) {
            // A rule is added so the export holds both titles and rules.
            host.run("join Steve op", "/rtitle grant Steve Hero desc Brave", "/rtitle add Miner break_block stone 3");
            String out = host.run("Steve: /rtitle export backup");
            // Exports go to mmorpgtitles_data under the working directory, with .json appended to
            // the given name.
            Path file = Paths.get("mmorpgtitles_data", "backup.json");
            // The reply shows the file name, and clicking it opens the folder holding the file,
            // given as an absolute path.
            has(out, "[to Steve] Titles and rules exported to §n§ebackup.json [hover: Click to open the folder] [click: open_file "
                    + file.toAbsolutePath().getParent() + "]");
            String json = Files.readString(file);
            // The exported JSON is checked piece by piece: the title with its description, and the
            // rule with its generated id and its block name with the namespace added.
            has(json, "\"title\": \"Hero\"", "\"description\": \"Brave\"", "\"id\": \"miner\"", "\"block\": \"minecraft:stone\"");
            // The Java literal becomes a quoted command argument whose escape yields a\b, and the
            // backslash turns into an underscore in the file name, giving a_b.json.
            has(host.run("Steve: /rtitle export \"a\\\\b\""), "exported to §n§ea_b.json");
            assertTrue(Files.exists(Paths.get("mmorpgtitles_data", "a_b.json")));
        }
    }

    @Test
    void importTitlesAndRules() {
        try (Host host = new Host(world)) {
            // Alex also joins as an operator so he can import. The rule is removed after the
            // export, so the import has to bring it back.
            host.run("join Steve op", "join Alex op", "/rtitle grant Steve Hero desc Brave", "/rtitle add Miner break_block stone 3",
                    "Steve: /rtitle export backup", "/rtitle rules remove miner");
            // The import argument suggests exported file names without their extension.
            has(host.run("suggest Alex /rtitle import "), "[suggest] backup");
            // Importing grants Steve's exported titles, with their descriptions, to Alex.
            has(host.run("Alex: /rtitle import backup"), "[to Alex] Imported titles and rules from backup.");
            assertEquals("Brave", TitleData.getDescription(host.player("Alex"), "Hero"));
            // The removed rule is back after the import.
            has(host.run("/rtitle rules list"), "[miner] Miner");
            // A name with no file behind it gets the read failure message.
            has(host.run("Alex: /rtitle import nothing"), "[to Alex] Import failed: the file is missing or cannot be read.");
        }
    }

    @Test
    void addRuleOfEachConditionKind() {
        try (Host host = new Host(world)) {
            // One line per condition kind with its arguments: a target count, an optional held
            // item and a trailing unique. desc comes right after the title.
            String out = host.run("/rtitle add \"Miner\" desc \"Break stone\" break_block stone 3",
                    "/rtitle add Slayer kill 2 item diamond_sword unique", "/rtitle add Duelist kill_player 1",
                    "/rtitle add Hunter kill_mob zombie 2 item bow", "/rtitle add Traveller visit_dimension the_nether unique",
                    "/rtitle add Nomad visit_biome minecraft:desert", "/rtitle add Pilgrim visit_structure village_plains",
                    "/rtitle add Seasoned reach_level 5", "/rtitle add Ghost deaths 3", "/rtitle add Angler fish 4 unique");
            // Each id is the title in lower case.
            for (String id : new String[] {"miner", "slayer", "duelist", "hunter", "traveller", "nomad", "pilgrim", "seasoned", "ghost", "angler"}) {
                has(out, "[to server] Rule added with id " + id + ".");
            }
            // Unknown names are reported with the minecraft namespace added, so bare names are
            // resolved in that namespace. MINER clashes with the existing rule, whatever the case.
            out = host.run("/rtitle add X visit_biome moon", "/rtitle add X visit_structure castle", "/rtitle add X visit_dimension nowhere",
                    "/rtitle add X kill_mob dragon 1", "/rtitle add MINER fish 1");
            has(out, "[fail to server] Unknown biome: minecraft:moon", "[fail to server] Unknown structure: minecraft:castle",
                    "[fail to server] Unknown dimension: minecraft:nowhere", "[fail to server] Unknown mob: minecraft:dragon",
                    "[fail to server] The rule could not be added: its title or id is already used.");
            AutoTitleRule hunter = AutoTitleManager.getRule(host.server.getServer(), "hunter");
            // The bare mob and item names are stored with the namespace added.
            assertEquals("minecraft:zombie", hunter.conditions.get(0).entity);
            assertEquals("minecraft:bow", hunter.conditions.get(0).item);
            assertEquals("Break stone", AutoTitleManager.getRule(host.server.getServer(), "miner").description);
        }
    }

    @Test
    void rulesListRemoveReload() throws Exception {
        try (Host host = new Host(world)) {
            host.run("/rtitle add Miner break_block stone 3", "/rtitle add Angler fish 2 unique");
            // Each list line shows the id, title, unique flag, mode and condition count. The mode
            // is all_of when the command gives none.
            has(host.run("/rtitle rules list"), "[to server] Auto title rules:",
                    "[to server] [miner] Miner (unique=false, mode=all_of, conditions=1)",
                    "[to server] [angler] Angler (unique=true, mode=all_of, conditions=1)");
            // Removal matches the id regardless of case, so the next line finds no rule left.
            has(host.run("/rtitle rules remove MINER"), "[to server] Rule removed.");
            has(host.run("/rtitle rules remove miner"), "[fail to server] No rule with this id.");
            // Edits the saved rules file by hand: the title is renamed and a whole-line comment is
            // appended after the JSON, which reload must skip.
            host.writeRules(Files.readString(host.rulesFile()).replace("\"Angler\"", "\"Old Salt\"") + "# a comment at the end\n");
            String out = host.run("/rtitle rules reload", "/rtitle rules list");
            // After reload the rule keeps the id angler under its new title, and no load failure
            // is logged.
            has(out, "[to server] Auto title rules reloaded.", "[angler] Old Salt (unique=true");
            hasNot(out, "Failed to load");
        }
    }

    @Test
    void titlesEarnedByPlay() {
        try (Host host = new Host(world)) {
            // Two rules are written straight into the file without ids. Explorer needs both the
            // desert biome and the desert pyramid (all_of). Tough needs two deaths or level 5
            // (any_of).
            host.writeRules("{\"rules\": [{\"title\": \"Explorer\", \"mode\": \"all_of\", \"conditions\": ["
                    + "{\"type\": \"visit_biome\", \"biome\": \"minecraft:desert\"}, {\"type\": \"visit_structure\", \"structure\": \"minecraft:desert_pyramid\"}]},"
                    + "{\"title\": \"Tough\", \"mode\": \"any_of\", \"conditions\": [{\"type\": \"deaths\", \"count\": 2},"
                    + "{\"type\": \"reach_level\", \"level\": 5}]}]}");
            // The command rules are added on top of those read from the file.
            host.run("/rtitle add Miner break_block stone 2", "/rtitle add Slayer kill 1 item iron_sword",
                    "/rtitle add Hunter kill_mob cow 1", "/rtitle add Traveller visit_dimension the_end", "/rtitle add Angler fish 2",
                    "join Steve", "join Alex");
            // One stone counts towards the two needed for Miner and dirt does not count, so
            // nothing is earned yet.
            has(host.run("break Steve stone", "break Steve dirt"), "");
            // The second stone completes Miner.
            String out = host.run("break Steve stone");
            has(out, "[to Steve] You earned the title Miner!", "[sound to Steve] minecraft:entity.player.levelup");
            // The kill is made without the iron sword, so it does not count for Slayer, but it is
            // Alex's first death. The cod counts as a catch and the stick does not, so Angler
            // stands at 1 of 2.
            hasNot(host.run("kill Steve Alex", "fish Steve cod stick"), "earned");
            // With the sword held, the kill earns Slayer. Alex's second death meets one of Tough's
            // any_of conditions.
            has(host.run("hold Steve iron_sword", "kill Steve Alex"), "[to Steve] You earned the title Slayer!",
                    "[to Alex] You earned the title Tough!");
            has(host.run("kill Steve cow"), "[to Steve] You earned the title Hunter!");
            has(host.run("goto Steve the_end"), "[to Steve] You earned the title Traveller!");
            // The salmon is the second catch.
            has(host.run("fish Steve salmon"), "[to Steve] You earned the title Angler!");
            // The desert alone meets only one of Explorer's two all_of conditions. The tick line
            // gives the visit checks a turn.
            hasNot(host.run("walk Steve desert", "tick"), "Explorer");
            has(host.run("walk Steve desert desert_pyramid", "tick"), "[to Steve] You earned the title Explorer!");
            // Four levels fall short of Tough's level 5, and the next one reaches it.
            hasNot(host.run("xp Steve 4"), "Tough");
            has(host.run("xp Steve 1"), "[to Steve] You earned the title Tough!");
        }
    }

    @Test
    void uniqueTitleGoesToTheFirstOnly() {
        try (Host host = new Host(world)) {
            host.run("/rtitle add Angler fish 1 unique", "join Steve", "join Alex");
            // The first player to earn a unique title hears the challenge sound instead of the
            // level-up sound.
            has(host.run("fish Steve cod"), "[sound to Steve] minecraft:ui.toast.challenge_complete", "You earned the title Angler!");
            // Once the title is claimed, Alex catching the same fish earns nothing.
            hasNot(host.run("fish Alex cod"), "Angler");
            assertFalse(TitleData.has(host.player("Alex"), "Angler"));
            // The rules list marks a claimed unique rule.
            has(host.run("/rtitle rules list"), "[angler] Angler (unique=true, mode=all_of, conditions=1, claimed)");
            // Removing the rule and adding it again drops the claim, so Alex can now earn it.
            host.run("/rtitle rules remove angler", "/rtitle add Angler fish 1 unique");
            has(host.run("/rtitle rules list"), "[angler] Angler (unique=true, mode=all_of, conditions=1)");
            has(host.run("fish Alex cod"), "[to Alex] You earned the title Angler!");
        }
    }

    @Test
    void rulesFileIsWrittenWithHeaderAndBrokenFileHandled() throws Exception {
        try (Host host = new Host(world)) {
            // After a join and a tick the rules file exists and starts with its comment header.
            host.run("join Steve", "tick");
            assertTrue(Files.readString(host.rulesFile()).startsWith("# mmorpgtitles auto title rules"));
            // Broken JSON logs a load failure and leaves no rules loaded.
            host.writeRules("{ \"rules\": [ broken");
            String out = host.run("/rtitle rules reload", "/rtitle rules list");
            has(out, "[mmorpgtitles] Failed to load auto title config", "There are no auto title rules.");
            String rewritten = Files.readString(host.rulesFile());
            // The unreadable file is replaced by a default one, with the full header and the
            // default settings.
            has(rewritten, "# Condition types and fields:", "\"chatMessageOnAutoGrant\": true");
        }
    }

    @Test
    void titlesFollowPlayers() {
        try (Host host = new Host(world)) {
            // Alex breaks one of the two stones before leaving, to see that his progress survives
            // a restart.
            host.run("/rtitle add Miner break_block stone 2", "join Steve", "join Alex", "/rtitle grant Steve Hero",
                    "/rtitle set Steve Hero", "/rtitle grant Alex Mage", "/rtitle set Alex Mage", "break Alex stone");
            host.run("quit Alex");
            // On rejoin Alex receives Steve's displayed title, and Steve receives Alex's.
            String out = host.run("join Alex");
            has(out, packet(host, "Alex", "Steve", "Hero"), packet(host, "Steve", "Alex", "Mage"));
            // A player joining for the first time receives every displayed title.
            has(host.run("join Zed"), packet(host, "Zed", "Steve", "Hero"), packet(host, "Zed", "Alex", "Mage"));
            // Stopping saves the world before the second Host opens the same folder. stop only
            // acts once, so the close that follows does nothing more.
            host.stop();
        }
        try (Host host = new Host(world)) {
            host.run("join Alex");
            // The displayed title comes back from the saved world.
            assertEquals("Mage", TitleData.getDisplayed(host.player("Alex")));
            // The stone broken before the restart still counts, so one more completes Miner.
            has(host.run("break Alex stone"), "[to Alex] You earned the title Miner!");
        }
    }

    @Test
    void titlesSurviveDeath() {
        try (Host host = new Host(world)) {
            host.run("/rtitle add Miner break_block stone 2", "join Steve", "join Alex", "/rtitle grant Alex Mage",
                    "/rtitle set Alex Mage", "break Alex stone");
            // Killing Alex makes the server resend his title to Steve.
            String out = host.run("kill Steve Alex");
            has(out, packet(host, "Steve", "Alex", "Mage"));
            // The displayed title and the progress survive death.
            assertEquals("Mage", TitleData.getDisplayed(host.player("Alex")));
            has(host.run("break Alex stone"), "You earned the title Miner!");
            // After his own death Alex receives his own title again.
            has(host.run("die Alex"), packet(host, "Alex", "Alex", "Mage"));
        }
    }

    @Test
    void worldSettingsPersist() {
        try (Host host = new Host(world)) {
            // Steve sets the chat prefix, a chat format and a unique claim. The next Host shows
            // that all three belong to the world.
            host.run("join Steve op", "Steve: /rtitle chatprefix on", "Steve: /rtitle chatformat {player} says {message}",
                    "/rtitle add Angler fish 1 unique", "fish Steve cod");
            host.stop();
        }
        try (Host host = new Host(world)) {
            host.run("join Alex op");
            // Alex is a different player and still chats in the format Steve set before the
            // restart.
            has(host.run("Alex: hi"), "[chat] Alex says hi");
            // The claim made before the restart is still marked.
            has(host.run("/rtitle rules list"), "[angler] Angler (unique=true, mode=all_of, conditions=1, claimed)");
        }
    }

    @Test
    void clientKeepsTitles() {
        try (Host host = new Host(world)) {
            host.run("join Steve", "join Alex", "/rtitle grant Alex Mage");
            // The client's copy of Alex, found by UUID in the client level.
            Player clientAlex = Minecraft.getInstance().level.getPlayerByUUID(host.player("Alex").getUUID());
            has(host.run("Alex: /rtitle display Mage"), "Applied title packet for Alex: Mage");
            // The client stores the title as a component.
            assertEquals("Mage", TitleSystem.getPlayerTitle(clientAlex).getString());
            has(host.run("Alex: /rtitle hide"), "Applied title packet for Alex: remove");
            // Hiding leaves the client with no title for Alex.
            assertNull(TitleSystem.getPlayerTitle(clientAlex));
            // After quit Steve the client has no level, and the title it held is gone, although
            // Alex displayed it again and is still online.
            host.run("Alex: /rtitle display Mage", "quit Steve");
            assertNull(TitleSystem.getPlayerTitle(clientAlex));
            assertNull(Minecraft.getInstance().level);
        }
    }
}
