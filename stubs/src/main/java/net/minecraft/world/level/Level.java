// Stand-in for Minecraft's Level (not the real class): one dimension; keeps the stacks dropped in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Level {
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public List<ItemStack> getDroppedItems() {
        return droppedItems;
    }
}
