// Stand-in for the Minecraft 1.21.1 server with NeoForge 21.1: loads the mod as the host does and runs console lines.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The start: finds the @Mod class named by META-INF/neoforge.mods.toml, constructs it with the mod
 * bus, posts the registration events, opens the world and runs console lines (see README.md).
 */
public class StandInServer {
    static {
        // The event bus logs through log4j-api; without this it warns that no implementation is present.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static final Pattern PLAYER_LINE = Pattern.compile("([A-Za-z0-9_]+): (.*)");
    private final Path worldFolder;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private MinecraftServer server;
    private String localPlayerName;

    public StandInServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    public static void main(String[] args) throws Exception {
        StandInServer host = new StandInServer(Paths.get("world"));
        host.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && host.run(line); line = console.readLine()) {
        }
        host.stop();
    }

    public static void print(String line) {
        System.out.println(line);
    }

    /** The text, then " [hover: TEXT]" and " [click: ACTION VALUE]" for each part that has them. */
    public static String describe(Component component) {
        StringBuilder out = new StringBuilder(component.getString());
        appendEvents(component, out);
        return out.toString();
    }

    private static void appendEvents(Component component, StringBuilder out) {
        HoverEvent hover = component.getStyle().getHoverEvent();
        if (hover != null && hover.getValue(HoverEvent.Action.SHOW_TEXT) != null) {
            out.append(" [hover: ").append(hover.getValue(HoverEvent.Action.SHOW_TEXT).getString()).append(']');
        }
        ClickEvent click = component.getStyle().getClickEvent();
        if (click != null) {
            out.append(" [click: ").append(click.getAction().getSerializedName()).append(' ').append(click.getValue()).append(']');
        }
        if (component instanceof MutableComponent mutable) {
            for (Object arg : mutable.getArgs()) {
                if (arg instanceof Component part) {
                    appendEvents(part, out);
                }
            }
        }
        for (Component sibling : component.getSiblings()) {
            appendEvents(sibling, out);
        }
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void start() throws Exception {
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        findModClass().getConstructor(IEventBus.class).newInstance(modBus);
        // Only RegisterPayloadHandlersEvent goes to the mod bus here; NeoForge also posts events
        // such as RegisterEvent and FMLCommonSetupEvent there before the server starts.
        modBus.post(new RegisterPayloadHandlersEvent());
        server = new MinecraftServer(worldFolder);
        Minecraft.getInstance().level = null;
        Minecraft.getInstance().player = null;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, new CommandBuildContext() { }));
        // ServerAboutToStartEvent and ServerStartingEvent, which NeoForge posts before this one,
        // are never posted here.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** The class annotated @Mod with the modId of a neoforge.mods.toml, searched in that file's class path entry. */
    private static Class<?> findModClass() throws Exception {
        ClassLoader loader = StandInServer.class.getClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
            if (!modId.find()) {
                continue;
            }
            List<String> classNames = new ArrayList<>();
            if (toml.getProtocol().equals("jar")) {
                ((JarURLConnection) toml.openConnection()).getJarFile().stream()
                        .map(entry -> entry.getName()).filter(name -> name.endsWith(".class")).forEach(classNames::add);
            } else {
                Path root = Paths.get(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(file -> root.relativize(file).toString().replace('\\', '/'))
                            .filter(name -> name.endsWith(".class")).forEach(classNames::add);
                }
            }
            for (String name : classNames) {
                Class<?> candidate = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                Mod mod = candidate.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId.group(1))) {
                    return candidate;
                }
            }
            throw new IllegalStateException("No @Mod(\"" + modId.group(1) + "\") class next to " + toml);
        }
        throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
    }

    /** Runs one console line; false once the line is stop. */
    public boolean run(String line) {
        String raw = line.stripLeading();
        line = line.strip();
        try {
            Matcher said = PLAYER_LINE.matcher(line);
            if (line.isEmpty() || line.startsWith("#")) {
                return true;
            } else if (line.equals("stop")) {
                return false;
            } else if (line.startsWith("/")) {
                execute(server.createConsoleSource(), line.substring(1));
            } else if (raw.startsWith("suggest ") && raw.indexOf('/') > 0) {
                suggest(player(line.split("\\s+")[1]), raw.substring(raw.indexOf('/') + 1));
            } else if (said.matches()) {
                ServerPlayer player = player(said.group(1));
                if (said.group(2).startsWith("/")) {
                    execute(player.createCommandSourceStack(), said.group(2).substring(1));
                } else {
                    chat(player, said.group(2));
                }
            } else {
                gameplay(line.split("\\s+"));
            }
        } catch (IllegalArgumentException e) {
            print("[fail to server] " + e.getMessage());
        }
        return true;
    }

    private void execute(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
    }

    private void chat(ServerPlayer player, String text) {
        ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text, Component.literal(text)));
        if (!event.isCanceled()) {
            // The raw text goes out as a system message here; Minecraft broadcasts the event's
            // message, which listeners may replace, as player chat.
            server.getPlayerList().broadcastSystemMessage(Component.literal("<" + player.getName().getString() + "> " + text), false);
        }
    }

    private void gameplay(String[] words) {
        String verb = words[0];
        if (verb.equals("tick")) {
            int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 20;
            // Each tick only raises tickCount and posts PlayerTickEvent.Post; a Minecraft tick
            // also posts PlayerTickEvent.Pre and ticks the levels, entities and server.
            for (int i = 0; i < ticks; i++) {
                for (ServerPlayer player : new ArrayList<>(server.getPlayerList().getPlayers())) {
                    player.tickCount++;
                    NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
                }
            }
            return;
        }
        if (words.length < 2) {
            throw new IllegalArgumentException("Unknown console line: " + String.join(" ", words));
        }
        switch (verb) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "quit" -> quit(player(words[1]));
            case "hold" -> {
                Item item = registered(BuiltInRegistries.ITEM.get(id(words, 2)), "item", words[2]);
                player(words[1]).setMainHandItem(new ItemStack(item, 1));
            }
            case "kill" -> kill(player(words[1]), words[2]);
            case "die" -> die(player(words[1]), new DamageSource(null));
            case "break" -> {
                Block block = registered(BuiltInRegistries.BLOCK.get(id(words, 2)), "block", words[2]);
                NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(block.defaultBlockState(), player(words[1])));
            }
            case "fish" -> {
                List<ItemStack> drops = new ArrayList<>();
                for (int i = 2; i < words.length; i++) {
                    drops.add(new ItemStack(registered(BuiltInRegistries.ITEM.get(id(words, i)), "item", words[i]), 1));
                }
                NeoForge.EVENT_BUS.post(new ItemFishedEvent(drops, player(words[1])));
            }
            case "xp" -> player(words[1]).giveExperienceLevels(Integer.parseInt(words[2]));
            case "goto" -> changeDimension(player(words[1]), words[2]);
            case "walk" -> walk(player(words[1]), words);
            default -> throw new IllegalArgumentException("Unknown console line: " + String.join(" ", words));
        }
    }

    private static ResourceLocation id(String[] words, int index) {
        if (index >= words.length) {
            throw new IllegalArgumentException("Missing id after " + words[index - 1]);
        }
        return ResourceLocation.parse(words[index]);
    }

    private static <T> T registered(T value, String kind, String id) {
        if (value == null) {
            throw new IllegalArgumentException("Unknown " + kind + " " + id);
        }
        return value;
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    private Path playerDataFile(Player player) {
        return worldFolder.resolve("playerdata").resolve(player.getUUID() + ".dat");
    }

    public void join(String name, boolean op) {
        if (server.getPlayerList().getPlayerByName(name) != null) {
            throw new IllegalArgumentException(name + " is already online");
        }
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name, op ? 4 : 0);
        try {
            if (Files.exists(playerDataFile(player))) {
                CompoundTag saved = NbtIo.read(playerDataFile(player)).getCompound("NeoForgeData");
                for (String key : saved.getAllKeys()) {
                    player.getPersistentData().put(key, saved.get(key));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the player data of " + name, e);
        }
        if (localPlayerName == null) {
            localPlayerName = name;
        }
        boolean local = name.equals(localPlayerName);
        player.connection = new ServerGamePacketListenerImpl(player, local);
        server.getPlayerList().getPlayers().add(player);
        Minecraft minecraft = Minecraft.getInstance();
        if (local) {
            minecraft.level = new ClientLevel();
            minecraft.player = new LocalPlayer(minecraft.level, player.getUUID(), name);
            for (ServerPlayer online : server.getPlayerList().getPlayers()) {
                minecraft.level.players().add(online == player ? minecraft.player
                        : new Player(minecraft.level, online.getUUID(), online.getName().getString()));
            }
        } else if (minecraft.level != null) {
            minecraft.level.players().add(new Player(minecraft.level, player.getUUID(), name));
        }
        // A literal line here; Minecraft sends the translatable multiplayer.player.joined message.
        server.getPlayerList().broadcastSystemMessage(Component.literal(name + " joined the game"), false);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        startTracking(player);
    }

    /** StartTracking both ways between the player and each other player in the same dimension. */
    private void startTracking(ServerPlayer player) {
        // Tracking starts for every other player in the dimension at any distance; Minecraft
        // tracks only entities within their tracking range of the player.
        for (ServerPlayer other : new ArrayList<>(server.getPlayerList().getPlayers())) {
            if (other != player && other.level() == player.level()) {
                NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, player));
                NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
            }
        }
    }

    public void quit(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        try {
            // Only the persistent data is written, under NeoForgeData; Minecraft saves the whole
            // player, inventory and position included.
            CompoundTag saved = new CompoundTag();
            saved.put("NeoForgeData", player.getPersistentData());
            NbtIo.write(saved, playerDataFile(player));
        } catch (IOException e) {
            throw new IllegalStateException("Could not save the player data of " + player.getName().getString(), e);
        }
        server.getPlayerList().getPlayers().remove(player);
        Minecraft minecraft = Minecraft.getInstance();
        String name = player.getName().getString();
        if (name.equals(localPlayerName)) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(minecraft.player));
            minecraft.level = null;
            minecraft.player = null;
        } else if (minecraft.level != null) {
            minecraft.level.players().removeIf(p -> p.getUUID().equals(player.getUUID()));
        }
        server.getPlayerList().broadcastSystemMessage(Component.literal(name + " left the game"), false);
    }

    private void kill(ServerPlayer killer, String victimName) {
        ServerPlayer victim = server.getPlayerList().getPlayerByName(victimName);
        if (victim != null) {
            die(victim, new DamageSource(killer));
            return;
        }
        EntityType<?> type = registered(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(victimName)), "player or entity type", victimName);
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(new LivingEntity(type, killer.level()), new DamageSource(killer)));
    }

    /**
     * The death, then the host's respawn: a new player object in the overworld that keeps only the
     * "PlayerPersisted" part of the old persistent data; Clone, the swap, then PlayerRespawnEvent.
     */
    private void die(ServerPlayer victim, DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(victim, source)).isCanceled()) {
            return;
        }
        // The new player always starts in the overworld; Minecraft respawns at the player's
        // respawn point, which may lie in another dimension.
        ServerPlayer respawned = new ServerPlayer(server, server.overworld(), victim.getName().getString(), victim.getPermissionLevel());
        if (victim.getPersistentData().contains("PlayerPersisted", 10)) {
            respawned.getPersistentData().put("PlayerPersisted", victim.getPersistentData().getCompound("PlayerPersisted").copy());
        }
        respawned.connection = victim.connection;
        respawned.connection.player = respawned;
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, victim, true));
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(victim), respawned);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));
    }

    private void changeDimension(ServerPlayer player, String dimension) {
        ResourceKey<net.minecraft.world.level.Level> to = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension));
        ServerLevel level = registered(server.getLevel(to), "dimension", dimension);
        ResourceKey<net.minecraft.world.level.Level> from = player.level().dimension();
        // No EntityTravelToDimensionEvent is posted first, so the move cannot be cancelled;
        // NeoForge posts it before a player changes dimension.
        player.setServerLevel(level);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
        startTracking(player);
    }

    /** Moves the player one chunk east, into a chunk of that biome (and a piece of that structure). */
    private void walk(ServerPlayer player, String[] words) {
        ResourceLocation biome = id(words, 2);
        registered(server.registryAccess().registryOrThrow(Registries.BIOME).get(biome), "biome", words[2]);
        ResourceLocation structure = words.length > 3 ? ResourceLocation.parse(words[3]) : null;
        if (structure != null) {
            registered(server.registryAccess().registryOrThrow(Registries.STRUCTURE).get(structure), "structure", words[3]);
        }
        player.setPos(player.getX() + 16, player.getY(), player.getZ());
        player.serverLevel().setChunk(new ChunkPos(player.blockPosition()), biome, structure);
    }

    private void suggest(ServerPlayer player, String input) {
        StringJoiner out = new StringJoiner(", ");
        for (Suggestion suggestion : dispatcher.getCompletionSuggestions(dispatcher.parse(input, player.createCommandSourceStack())).join().getList()) {
            out.add(suggestion.getText());
        }
        print("[suggest] " + out);
    }

    /** Every player leaves, then the world's saved data is written. */
    public void stop() throws IOException {
        for (ServerPlayer player : new ArrayList<>(server.getPlayerList().getPlayers())) {
            quit(player);
        }
        server.saveAllChunks();
    }
}
