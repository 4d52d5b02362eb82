// Stand-in for Minecraft's ItemRenderer (not the real class): "draws" an item as its id, and its count when that
// is not 1, on the current client's screen printout.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {
    /** renderAndDecorateItem */
    public void m_115203_(ItemStack stack, int x, int y) {
        Minecraft.m_91087_().draw(" " + stack.getItemId() + (stack.getTag() == null ? "" : stack.getTag()));
    }

    /** renderGuiItemDecorations */
    public void m_115169_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() != 1) {
            Minecraft.m_91087_().draw(" x" + stack.m_41613_());
        }
    }
}
