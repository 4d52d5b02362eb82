// Stand-in for Minecraft's player Inventory (not the real class): 36 slots, 0..8 the hotbar and 9..35 the main rows.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36;

    private final ItemStack[] items = new ItemStack[SIZE];

    public Inventory() {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    /** getContainerSize */
    public int m_6643_() {
        // Minecraft's also counts four armor slots and the offhand, 41 in all.
        return SIZE;
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /**
     * add: merges into stacks of the same item and tag, then fills empty slots, shrinking the given stack; true
     * only if all of it went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        for (ItemStack held : items) {
            if (!held.m_41619_() && ItemStack.m_41746_(held, stack) && ItemStack.m_41658_(held, stack)) {
                int moved = Math.min(stack.m_41613_(), ItemStack.MAX_STACK_SIZE - held.m_41613_());
                if (moved > 0) {
                    held.setCount(held.m_41613_() + moved);
                    stack.m_41774_(moved);
                }
            }
        }
        for (int slot = 0; slot < SIZE && !stack.m_41619_(); slot++) {
            if (items[slot].m_41619_()) {
                ItemStack placed = stack.m_41777_();
                placed.setCount(Math.min(stack.m_41613_(), ItemStack.MAX_STACK_SIZE));
                items[slot] = placed;
                stack.m_41774_(placed.m_41613_());
            }
        }
        return stack.m_41619_();
    }
}
