// Stand-in for Minecraft's Player (not the real game): profile, inventory, ender chest, abilities, food, open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private int containerCounter;
    public AbstractContainerMenu f_36096_;
    public Component menuTitle;

    protected Player(Level level, GameProfile profile) {
        super(level);
        this.profile = profile;
    }

    @Override public UUID m_20148_() { return profile.getId(); }
    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public PlayerEnderChestContainer m_36327_() { return enderChest; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return foodData; }
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }
    /**
     * Plain name here; the game's display name adds team formatting and a hover text.
     */
    public Component m_5446_() { return m_7755_(); }

    public abstract boolean m_7500_();
    public abstract boolean m_5833_();

    public void m_6885_() {}

    public void m_5893_(MenuProvider provider) {
        // Ids keep rising here, while the game wraps its counter back to 1 after 100.
        f_36096_ = provider.createMenu(++containerCounter, inventory, this);
        menuTitle = provider.m_5446_();
    }
}
