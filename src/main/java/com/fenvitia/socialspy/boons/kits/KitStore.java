/*
 * Stores player inventories as named kits, one compressed NBT file per lowercased name under
 * BoonsPaths.KITS. Every entry point goes through file(), which rejects names that would leave
 * that folder. Saving records each occupied slot with its index. Giving restores each item to the
 * same slot when it is free, and adds it elsewhere otherwise.
 */
package com.fenvitia.socialspy.boons.kits;

import com.fenvitia.socialspy.boons.BoonsPaths;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class KitStore {
  private KitStore() {}

  private static Path file(String name) {
    // Both paths are made absolute and normalized so the prefix check compares like with like. A
    // name such as "../x" normalizes outside base and throws.
    Path base = BoonsPaths.KITS.toAbsolutePath().normalize();
    // Lowercasing makes "Starter" and "starter" the same kit file.
    Path resolved = base.resolve(name.toLowerCase() + ".dat").normalize();
    if (!resolved.startsWith(base)) {
      throw new IllegalArgumentException("Invalid kit name: " + name);
    }
    return BoonsPaths.KITS.resolve(name.toLowerCase() + ".dat");
  }
  private static File fileAsFile(String name) {
    return file(name).toFile();
  }

  public static List<String> listKits() {
    try {
      // Creating the folder first means a missing kits folder gives an empty list, not an error.
      Files.createDirectories(BoonsPaths.KITS);
      List<String> out = new ArrayList<>();
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(BoonsPaths.KITS, "*.dat")) {
        for (Path p : ds) {
          String fn = p.getFileName().toString();
          out.add(fn.substring(0, fn.length() - 4)); // strip ".dat"
        }
      }
      // Names come from file names, so they are already lowercase. Any other files are ordered
      // ignoring case.
      out.sort(String::compareToIgnoreCase);
      return out;
    } catch (IOException e) {
      e.printStackTrace();
      // An I/O error is printed and reported as having no kits.
      return List.of();
    }
  }

  public static boolean exists(String name) {
    return Files.exists(file(name));
  }

  public static void delete(String name) throws IOException {
    Files.deleteIfExists(file(name));
  }

  public static void saveFromInventory(String name, Inventory inv) throws IOException {
    // Makes sure the folder exists so the first save can create its file.
    Files.createDirectories(BoonsPaths.KITS);

    ListTag items = new ListTag();
    // Empty slots, those where m_41619_ is true, are skipped. The saved list holds only occupied
    // slots, each tagged with its original index.
    for (int i = 0; i < inv.m_6643_(); i++) {
      ItemStack stack = inv.m_8020_(i);
      if (stack.m_41619_()) continue;
      CompoundTag entry = new CompoundTag();
      entry.m_128405_("Slot", i);
      entry.m_128365_("Item", stack.m_41739_(new CompoundTag()));
      items.add(entry);
    }

    CompoundTag root = new CompoundTag();
    root.m_128365_("Items", items);
    // Mojang NBT: writeCompressed(root, file)
    NbtIo.m_128944_(root, fileAsFile(name));
  }

  public static void giveTo(Inventory inv, String name) throws IOException {
    CompoundTag root = NbtIo.m_128937_(fileAsFile(name)); // readCompressed(file)
    // No file data means nothing is given.
    if (root == null) return;
    ListTag items = root.m_128437_("Items", 10); // 10 = CompoundTag type id
    for (int i = 0; i < items.size(); i++) {
      CompoundTag entry = items.m_128728_(i);
      int slot = entry.m_128451_("Slot");
      CompoundTag it = entry.m_128469_("Item");
      ItemStack stack = ItemStack.m_41712_(it); // static ItemStack.of(CompoundTag)
      // If the saved slot is free, put it there; otherwise add it to the player's inventory
      if (slot >= 0 && slot < inv.m_6643_() && inv.m_8020_(slot).m_41619_()) {
        inv.m_6836_(slot, stack);
      } else {
        inv.f_35978_.m_150109_().m_36054_(stack);
      }
    }
  }
}
