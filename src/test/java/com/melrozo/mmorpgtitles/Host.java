package com.melrozo.mmorpgtitles;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import standin.StandInServer;

/**
 * Test helper: the stand-in server with the mod, on a world folder of the test's own, fed console
 * lines; each call returns what the server printed for them.
 */
final class Host implements AutoCloseable {
    final Path world;
    final StandInServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private boolean stopped;

    /** Starts a server on the world folder; the export folder of the working directory starts empty. */
    Host(Path world) {
        this.world = world;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            if (Files.exists(Paths.get("mmorpgtitles_data"))) {
                try (Stream<Path> files = Files.walk(Paths.get("mmorpgtitles_data"))) {
                    for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                        Files.delete(file);
                    }
                }
            }
            server = new StandInServer(world);
            server.start();
        } catch (Exception e) {
            System.setOut(console);
            throw new IllegalStateException(e);
        }
    }

    /** What was printed since the last call. */
    String printed() {
        String text = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return text;
    }

    String run(String... lines) {
        printed();
        for (String line : lines) {
            server.run(line);
        }
        return printed();
    }

    ServerPlayer player(String name) {
        return server.getServer().getPlayerList().getPlayerByName(name);
    }

    Path rulesFile() {
        return world.resolve("serverconfig/mmorpgtitles_auto_titles.json");
    }

    void writeRules(String json) {
        try {
            Files.createDirectories(rulesFile().getParent());
            Files.writeString(rulesFile(), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server (every player leaves, the world is saved) and returns what it printed. */
    String stop() {
        printed();
        if (!stopped) {
            stopped = true;
            try {
                server.stop();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                System.setOut(console);
            }
        }
        return printed();
    }

    @Override
    public void close() {
        stop();
    }
}
