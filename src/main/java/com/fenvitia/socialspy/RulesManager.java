/*
 * Keeps the rules as a text file under the game directory plus an in-memory copy. Every method
 * that touches the file is synchronized, calls ensureExists first, and updates the cache only
 * after its file operation succeeds. An IOException is printed and leaves the cache as it was.
 * Readers call getCachedRules without the lock and rely on the volatile field to see the last list
 * assigned.
 */
package com.fenvitia.socialspy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

public final class RulesManager {

    private static final String FOLDER_NAME = "boonsmod";
    private static final String FILE_NAME = "rules.txt";

    private static final Path RULES_PATH =
            FMLPaths.GAMEDIR.get().resolve("mods").resolve(FOLDER_NAME).resolve(FILE_NAME);

    /**
     * These defaults sit in the cache until the first load, and ensureExists writes whatever the
     * cache holds when the file is missing.
     */
    private static volatile List<String> cachedRules = List.of(
            "Welcome to the server!",
            "Be respectful.",
            "No cheating/exploits."
    );

    /** Shown for an empty file; it stands for no rules, so an append does not keep it. */
    private static final List<String> NO_RULES = List.of("No rules set yet.");

    public static Path getRulesPath() {
        return RULES_PATH;
    }

    public static synchronized void ensureExists() {
        try {
            Files.createDirectories(RULES_PATH.getParent());
            if (Files.notExists(RULES_PATH)) {
                Files.write(RULES_PATH, cachedRules, StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty file yields NO_RULES rather than an empty list; if reading fails, the previous
     * cache is returned unchanged.
     */
    public static synchronized List<String> load() {
        ensureExists();
        try {
            cachedRules = Files.readAllLines(RULES_PATH, StandardCharsets.UTF_8);
            if (cachedRules.isEmpty()) cachedRules = NO_RULES;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cachedRules;
    }

    public static synchronized void save(List<String> lines) {
        ensureExists();
        try {
            Files.write(RULES_PATH, lines, StandardCharsets.UTF_8,
                    StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
            // Copying keeps later changes to the caller's list out of the cache.
            cachedRules = List.copyOf(lines);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void appendLine(String line) {
        ensureExists();
        try {
            Files.writeString(RULES_PATH, line + System.lineSeparator(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.APPEND);

            // The identity check drops the placeholder that load put in for an empty file: after
            // that load, appending "Be nice" leaves the cache as just [Be nice], matching the
            // file.
            List<String> updated = new ArrayList<>(cachedRules == NO_RULES ? List.of() : cachedRules);
            updated.add(line);
            cachedRules = List.copyOf(updated);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static List<String> getCachedRules() {
        return cachedRules;
    }

    private RulesManager() {}
}
