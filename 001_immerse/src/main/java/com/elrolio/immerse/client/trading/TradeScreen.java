package com.elrolio.immerse.client.trading;

import com.elrolio.immerse.client.trading.view.TradeView;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import sm0keysa1m0n.bliss.view.View;
import sm0keysa1m0n.bliss.view.ViewScreen;

/**
 * The trading GUI screen that displays both players' offers
 */
public class TradeScreen extends Screen {

  /**
   * The title argument is an empty string, so the player's name is not part of this title and is
   * passed to the view instead.
   */
  private static final Component TITLE = new TranslatableComponent("trade.gui.trading_with", "");
  
  @Nullable
  private ViewScreen viewScreen;
  
  @Nullable
  private TradeView tradeView;
  
  private final UUID otherPlayerId;
  private final Component otherPlayerName;

  public TradeScreen(UUID otherPlayerId, Component otherPlayerName) {
    super(TITLE);
    this.otherPlayerId = otherPlayerId;
    this.otherPlayerName = otherPlayerName;
  }

  /**
   * The view is built on the first init only; a later init (a resize) lays the same view out again,
   * so slot and currency contents set before it are kept.
   */
  @Override
  protected void m_7856_() {
    super.m_7856_();
    
    Minecraft minecraft = Minecraft.m_91087_();
    
    if (this.viewScreen == null) {
      // Create the trade view
      this.tradeView = new TradeView(
          new View.Properties().id("trade-view"),
          this.otherPlayerId,
          this.otherPlayerName,
          minecraft.m_91291_()
      );
      
      // Wrap the trade view in a ViewScreen that the input and rendering calls are forwarded to
      this.viewScreen = new ViewScreen(TITLE, this.tradeView);
    }
    
    // Initialize the view screen with the correct dimensions
    this.viewScreen.m_6575_(this.f_96541_, this.f_96543_, this.f_96544_);
  }

  /**
   * Rendering is delegated wholly to the wrapped screen; the background is not drawn here unless
   * the view draws it.
   */
  @Override
  public void m_6305_(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTick) {
    // Let viewScreen handle rendering
    if (this.viewScreen != null) {
      this.viewScreen.m_6305_(pPoseStack, pMouseX, pMouseY, pPartialTick);
    }
  }

  @Override
  public void m_96624_() {
    super.m_96624_();
    if (this.viewScreen != null) {
      this.viewScreen.m_96624_();
    }
  }

  /**
   * Every input call returns false until init has built the view screen, so early events fall
   * through to other handlers.
   */
  @Override
  public boolean m_6375_(double pMouseX, double pMouseY, int pButton) {
    if (this.viewScreen != null) {
      return this.viewScreen.m_6375_(pMouseX, pMouseY, pButton);
    }
    return false;
  }

  @Override
  public boolean m_6348_(double pMouseX, double pMouseY, int pButton) {
    if (this.viewScreen != null) {
      return this.viewScreen.m_6348_(pMouseX, pMouseY, pButton);
    }
    return false;
  }

  @Override
  public boolean m_7979_(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
    if (this.viewScreen != null) {
      return this.viewScreen.m_7979_(pMouseX, pMouseY, pButton, pDragX, pDragY);
    }
    return false;
  }

  @Override
  public boolean m_6050_(double pMouseX, double pMouseY, double pDelta) {
    if (this.viewScreen != null) {
      return this.viewScreen.m_6050_(pMouseX, pMouseY, pDelta);
    }
    return false;
  }

  @Override
  public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers) {
    if (this.viewScreen != null) {
      return this.viewScreen.m_7933_(pKeyCode, pScanCode, pModifiers);
    }
    return false;
  }

  @Override
  public boolean m_7920_(int pKeyCode, int pScanCode, int pModifiers) {
    if (this.viewScreen != null) {
      return this.viewScreen.m_7920_(pKeyCode, pScanCode, pModifiers);
    }
    return false;
  }

  @Override
  public boolean m_5534_(char pCodePoint, int pModifiers) {
    if (this.viewScreen != null) {
      return this.viewScreen.m_5534_(pCodePoint, pModifiers);
    }
    return false;
  }

  /**
   * The wrapped screen is removed as well so it can release whatever it holds when this screen
   * goes away.
   */
  @Override
  public void m_7861_() {
    super.m_7861_();
    if (this.viewScreen != null) {
      this.viewScreen.m_7861_();
    }
  }

  @Override
  public void m_7379_() {
    super.m_7379_();
  }

  /**
   * Update a slot with an item from either player
   */
  public void updateSlot(int slotIndex, ItemStack itemStack, boolean isOtherPlayer) {
    // The flag is inverted here because the view expects true for the local player, while the
    // message marks the other player.
    if (this.tradeView != null) {
      this.tradeView.updateSlot(!isOtherPlayer, slotIndex, itemStack);
    }
  }

  /**
   * Update currency offer from a player
   */
  public void updateCurrency(int amount, boolean isOtherPlayer) {
    // Same inversion as updateSlot: the message's other-player flag becomes the view's
    // local-player flag.
    if (this.tradeView != null) {
      this.tradeView.updateCurrency(!isOtherPlayer, amount);
    }
  }

  /**
   * Update either player's confirmation as the server holds it
   */
  public void setConfirmed(boolean confirmed, boolean isOtherPlayer) {
    // Same inversion as updateSlot.
    if (this.tradeView != null) {
      this.tradeView.setConfirmed(!isOtherPlayer, confirmed);
    }
  }

  /**
   * Close the trade GUI (called when trade is completed or cancelled)
   */
  public void closeTrade() {
    // Closing goes through the normal screen close path, so the same close handling runs for both
    // completion and cancellation.
    this.m_7379_();
  }
}
