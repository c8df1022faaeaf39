package com.fenvitia.socialspy.boons.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads and writes the stores' JSON files with Gson.
 */
public final class JsonIO {
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

  private JsonIO() {}

  /** The file's value, or the fallback when it is missing, empty or unreadable. */
  public static <T> T read(Path file, Class<T> type, T fallback) {
    // A missing file is not an error: the first start gets the fallback with no stack trace.
    if (!Files.exists(file)) return fallback;
    try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
      // fromJson gives null for an empty file, which the next line turns into the fallback.
      T value = GSON.fromJson(in, type);
      return value != null ? value : fallback;
    } catch (Exception e) {
      e.printStackTrace();
      return fallback;
    }
  }

  /** Writes the value, creating the folders; errors are only printed. */
  public static void write(Path file, Object value) {
    try {
      Files.createDirectories(file.getParent());
      try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
        GSON.toJson(value, out);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
