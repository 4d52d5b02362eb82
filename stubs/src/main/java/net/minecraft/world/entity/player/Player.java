// Stand-in for Minecraft's Player (not the real class): a profile, an inventory and the open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
    /** containerMenu */
    public AbstractContainerMenu f_36096_ = new AbstractContainerMenu();
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();

    protected Player(Level level, Vec3 position, GameProfile profile) {
        super(level, position);
        this.profile = profile;
    }

    @Override
    public UUID m_142081_() {
        return profile.getId();
    }

    @Override
    public Component m_5446_() {
        return new TextComponent(profile.getName());
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** drop: leaves the stack in the level. */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
        // Any stack, even an empty one, is just listed in the level; Minecraft's Player spawns an
        // item entity and skips empty stacks.
        f_19853_.getDroppedItems().add(stack);
    }
}
