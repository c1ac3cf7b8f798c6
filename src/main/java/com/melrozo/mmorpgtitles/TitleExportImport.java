/*
 * Saves one player's granted titles, together with the server's auto-title rules, as a
 * pretty-printed JSON file in a local data folder, and loads such a file back by granting the
 * titles and adding the rules. Export and import both clean the given name and append ".json", so
 * a name returned by getAvailableFiles can be passed straight back in. Export writes a root object
 * with version 2, the player name, a timestamp, "titles" and "rules"; import reads only "titles"
 * and "rules". Export turns I/O failures into false, and import does the same for I/O and runtime
 * failures, after printing them to stderr.
 */
package com.melrozo.mmorpgtitles;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class TitleExportImport {
    /**
     * Also used to turn conditions into JSON and back by reflection, so the file layout of a
     * condition follows the fields of AutoTitleCondition.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, so it resolves against the server process's working directory.
     */
    private static final String TITLES_DIR = "mmorpgtitles_data";
    
    /**
     * Получает директорию для хранения титулов
     */
    private static Path getTitlesDirectory() {
        Path titlesDir = Paths.get(TITLES_DIR);
        if (!Files.exists(titlesDir)) {
            try {
                Files.createDirectories(titlesDir);
            } catch (IOException e) {
                // Failure is only printed; the path is still returned, and a later write then
                // fails with an IOException that the caller handles.
                System.err.println("[MMORPGTitles] Failed to create titles directory: " + e.getMessage());
            }
        }
        return titlesDir;
    }
    
    public static boolean exportTitles(ServerPlayer player, String fileName, MinecraftServer server) {
        if (fileName == null || fileName.trim().isEmpty()) {
            return false;
        }

        // Example: "my file:v2" becomes "my_file_v2" (':' and the space each become '_'), and "a /
        // b" becomes "a___b", which collapses to "a_b".
        fileName = sanitizeFileName(fileName);

        try {
            // Экспортируем титулы игрока
            List<String> titles = TitleData.getGrantedTitles(player);
            JsonArray titlesArray = new JsonArray();

            for (String title : titles) {
                JsonObject titleObj = new JsonObject();
                titleObj.addProperty("title", title);
                // The description is looked up per title, so each exported entry pairs a title
                // with its own description.
                String description = TitleData.getDescription(player, title);
                titleObj.addProperty("description", description);
                titlesArray.add(titleObj);
            }

            // Экспортируем правила автоматического выдавания титулов
            JsonArray rulesArray = new JsonArray();
            List<AutoTitleRule> rules = AutoTitleManager.getRules(server);
            for (AutoTitleRule rule : rules) {
                // Null rules and null conditions are skipped, so the file holds only real entries.
                if (rule == null) continue;
                JsonObject ruleObj = new JsonObject();
                ruleObj.addProperty("id", rule.id);
                ruleObj.addProperty("title", rule.title);
                ruleObj.addProperty("description", rule.description);
                ruleObj.addProperty("unique", rule.unique);
                ruleObj.addProperty("mode", rule.mode);
                JsonArray conditionsArray = new JsonArray();
                if (rule.conditions != null) {
                    for (AutoTitleCondition cond : rule.conditions) {
                        if (cond == null) continue;
                        // Сериализуем условие с помощью Gson
                        JsonElement condJson = GSON.toJsonTree(cond);
                        conditionsArray.add(condJson);
                    }
                }
                ruleObj.add("conditions", conditionsArray);
                rulesArray.add(ruleObj);
            }

            JsonObject root = new JsonObject();
            // Import never checks this number, so it only labels the file.
            root.addProperty("version", 2);
            root.addProperty("playerName", player.getName().getString());
            // Epoch milliseconds; playerName and exportTime are never read back on import.
            root.addProperty("exportTime", System.currentTimeMillis());
            root.add("titles", titlesArray);
            root.add("rules", rulesArray);

            // Сохраняем в папку
            Path titlesDir = getTitlesDirectory();
            Path filePath = titlesDir.resolve(fileName + ".json");
            
            String json = GSON.toJson(root);
            // With default options, an existing file of the same name is truncated and
            // overwritten.
            Files.writeString(filePath, json, StandardCharsets.UTF_8);
            
            return true;
        } catch (IOException e) {
            System.err.println("[MMORPGTitles] Export error: " + e.getMessage());
            return false;
        }
    }
    
    public static boolean importTitles(ServerPlayer player, String fileName, MinecraftServer server) {
        if (fileName == null || fileName.trim().isEmpty()) {
            return false;
        }
        
        fileName = sanitizeFileName(fileName);
        
        try {
            Path titlesDir = getTitlesDirectory();
            Path filePath = titlesDir.resolve(fileName + ".json");
            
            if (!Files.exists(filePath)) {
                // A missing file returns false without printing anything.
                return false;
            }
            
            String json = Files.readString(filePath, StandardCharsets.UTF_8);
            // Malformed JSON throws a JsonSyntaxException, which the RuntimeException catch
            // handles; an empty file gives null instead.
            JsonObject root = GSON.fromJson(json, JsonObject.class);
            
            if (root == null) {
                return false;
            }
            
            // Импортируем титулы
            if (root.has("titles")) {
                JsonArray titlesArray = root.getAsJsonArray("titles");
                for (int i = 0; i < titlesArray.size(); i++) {
                    // An entry that is not an object throws an IllegalStateException and stops the
                    // import, but titles granted before it stay granted.
                    JsonObject titleObj = titlesArray.get(i).getAsJsonObject();
                    if (titleObj.has("title")) {
                        String title = titleObj.get("title").getAsString();
                        if (title != null && !title.isBlank()) {
                            String description = titleObj.has("description") ? 
                                titleObj.get("description").getAsString() : "";
                            // Titles go to the player running the import, not to the player named
                            // in the file.
                            TitleData.grant(player, title, description);
                        }
                    }
                }
            }
            
            // Импортируем правила автоматического выдавания титулов
            if (root.has("rules")) {
                JsonArray rulesArray = root.getAsJsonArray("rules");
                for (int i = 0; i < rulesArray.size(); i++) {
                    JsonObject ruleObj = rulesArray.get(i).getAsJsonObject();

                    AutoTitleRule rule = new AutoTitleRule();
                    // "id" and "title" are required: if either is missing, get returns null, the
                    // call throws, and the import stops with earlier rules already added.
                    rule.id = ruleObj.get("id").getAsString();
                    rule.title = ruleObj.get("title").getAsString();
                    rule.description = ruleObj.has("description") ? ruleObj.get("description").getAsString() : "";
                    // A missing "unique" defaults to false and a missing "mode" to "all_of".
                    rule.unique = ruleObj.has("unique") && ruleObj.get("unique").getAsBoolean();
                    rule.mode = ruleObj.has("mode") ? ruleObj.get("mode").getAsString() : "all_of";

                    rule.conditions = new ArrayList<>();
                    if (ruleObj.has("conditions")) {
                        JsonArray conditionsArray = ruleObj.getAsJsonArray("conditions");
                        for (int j = 0; j < conditionsArray.size(); j++) {
                            // Each condition has its own try, so one malformed condition is
                            // dropped while the rest of the rule is still imported.
                            try {
                                AutoTitleCondition cond = GSON.fromJson(
                                    conditionsArray.get(j),
                                    AutoTitleCondition.class
                                );
                                if (cond != null) {
                                    rule.conditions.add(cond);
                                }
                            } catch (Exception e) {
                                // Пропускаем некорректное условие
                            }
                        }
                    }

                    // Runs once every field and condition is filled in, just before the rule is
                    // given to AutoTitleManager.
                    rule.normalizeDefaults();
                    AutoTitleManager.addRule(server, rule);
                }
            }
            
            return true;
        } catch (IOException | RuntimeException e) {
            System.err.println("[MMORPGTitles] Import error: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * Получает путь к папке с файлами титулов
     */
    public static String getTitlesDirectoryPath() {
        // Calling this also creates the folder if it is absent.
        return getTitlesDirectory().toAbsolutePath().toString();
    }
    
    /**
     * Получает список доступных файлов титулов
     */
    public static List<String> getAvailableFiles() {
        List<String> files = new ArrayList<>();
        try {
            Path titlesDir = getTitlesDirectory();
            if (Files.exists(titlesDir)) {
                try (Stream<Path> stream = Files.list(titlesDir)) {
                    // The test is on the path's text; the five-character ".json" suffix is then
                    // removed, e.g. "backup.json" becomes "backup".
                    stream.filter(p -> p.toString().endsWith(".json"))
                          .forEach(p -> {
                              String name = p.getFileName().toString();
                              files.add(name.substring(0, name.length() - 5)); // Убираем .json
                          });
                }
            }
        } catch (IOException e) {
            // On a listing error, the names collected so far are returned, which may be none.
            System.err.println("[MMORPGTitles] Error listing files: " + e.getMessage());
        }
        return files;
    }
    
    /**
     * Очищает имя файла от недопустимых символов
     */
    private static String sanitizeFileName(String fileName) {
        // Убираем недопустимые символы для имени файла
        return fileName.replaceAll("[<>:\"/\\\\|?*]", "_")
                      .replaceAll("\\s+", "_")
                      .replaceAll("_{2,}", "_");
    }
}
