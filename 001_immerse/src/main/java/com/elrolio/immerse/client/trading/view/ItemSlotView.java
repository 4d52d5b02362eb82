/*
 * Shows one item stack in a clickable trade slot, tagged with its slot index and whether it
 * belongs to the local player. A left press calls an optional listener with the slot itself, so
 * one listener can serve many slots by reading getSlotIndex and isPlayerSlot. Rendering draws the
 * stack at the scaled content position, outside the managed graphics context and faded by the
 * view's alpha.
 */
package com.elrolio.immerse.client.trading.view;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

import sm0keysa1m0n.bliss.view.View;
import sm0keysa1m0n.bliss.view.event.MouseEvent;

/**
 * A view representing an item slot that can be clicked
 */
public class ItemSlotView extends View {

  private ItemStack itemStack = ItemStack.f_41583_;
  private final ItemRenderer itemRenderer;
  @Nullable
  private Consumer<ItemSlotView> clickListener;
  private final int slotIndex;
  private final boolean isPlayerSlot; // true = local player, false = other player

  public ItemSlotView(Properties properties, ItemRenderer itemRenderer, int slotIndex, boolean isPlayerSlot) {
    super(properties.focusable(true));
    this.itemRenderer = itemRenderer;
    this.slotIndex = slotIndex;
    this.isPlayerSlot = isPlayerSlot;

    // Set up click handling using the event bus
    this.eventBus().subscribe(MouseEvent.ButtonEvent.class, event -> {
      // Only a left-button press fires. Releases and other buttons are ignored. The listener is
      // read when the event arrives, so one set later still applies, and a null listener makes
      // clicks do nothing.
      if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT && event.getAction() == GLFW.GLFW_PRESS) {
        if (this.clickListener != null) {
          this.clickListener.accept(this);
        }
      }
    });
  }

  public ItemStack getItemStack() {
    return this.itemStack;
  }

  public void setItemStack(ItemStack itemStack) {
    // The stack is kept by reference and shows from the next render.
    this.itemStack = itemStack;
  }

  public int getSlotIndex() {
    return this.slotIndex;
  }

  public boolean isPlayerSlot() {
    return this.isPlayerSlot;
  }

  public void setClickListener(@Nullable Consumer<ItemSlotView> clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  protected void renderContent(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
    super.renderContent(poseStack, mouseX, mouseY, partialTicks);
    
    if (!this.itemStack.m_41619_()) {
      // When m_41619_ is true this block is skipped. The colour reset and the return to managed
      // mode afterwards keep later drawing opaque and managed.
      this.graphicsContext.exitManaged();
      RenderSystem.m_157429_(1, 1, 1, this.getAlpha());
      
      // The int casts truncate fractional positions, so 12.7 becomes 12.
      float x = this.getScaledContentX();
      float y = this.getScaledContentY();
      
      // Render the item
      this.itemRenderer.m_115203_(this.itemStack, (int) x, (int) y);
      this.itemRenderer.m_115169_(Minecraft.m_91087_().f_91062_, this.itemStack, (int) x, (int) y);
      
      RenderSystem.m_157429_(1, 1, 1, 1);
      this.graphicsContext.enterManaged();
    }
  }
}
