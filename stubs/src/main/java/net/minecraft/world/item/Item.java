// Stand-in for Minecraft's Item (not the real game): an item type, known by its id.
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Item {
    private static final Map<String, Item> BY_ID = new ConcurrentHashMap<>();
    private final String id;

    private Item(String id) { this.id = id; }

    public static Item byId(String id) { return BY_ID.computeIfAbsent(id, Item::new); }

    @Override public String toString() { return id; }
}
