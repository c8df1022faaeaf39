// Stand-in for Minecraft's ChestMenu (not the real game): a chest view over a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    /**
     * Skips the game's check that the container holds rows times nine slots.
     */
    private ChestMenu(int containerId, Container container, int rows) {
        super(containerId);
        this.container = container;
        this.rows = rows;
    }

    public static ChestMenu m_39237_(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(containerId, container, 3);
    }

    public static ChestMenu m_39246_(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(containerId, container, 6);
    }

    public Container getContainer() { return container; }
    public int getRowCount() { return rows; }
}
