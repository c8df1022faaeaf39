// Stand-in for Minecraft's Items (not the real game): the item the mod names.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_42680_ = Item.byId("minecraft:player_head");

    private Items() {}
}
