/*
 * Applies the server's trading messages on the client. Each handler passes its work to
 * minecraft.execute, so the screen and the player are touched on the client's main thread rather
 * than on the thread that delivered the message. The open message builds a fresh TradeScreen.
 * Slot, currency and confirm messages reach that screen only while it is the current screen;
 * otherwise they are dropped. Cancel and completion close the current trade screen, and each plays
 * its own sound.
 */
package com.elrolio.immerse.client.trading;

import com.elrolio.immerse.trading.network.CancelTradeMessage;
import com.elrolio.immerse.trading.network.OpenTradeGuiMessage;
import com.elrolio.immerse.trading.network.TradeCompletedMessage;
import com.elrolio.immerse.trading.network.UpdateTradeConfirmMessage;
import com.elrolio.immerse.trading.network.UpdateTradeCurrencyMessage;
import com.elrolio.immerse.trading.network.UpdateTradeSlotMessage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Handles client-side trading packet processing
 */
public class ClientTradePacketHandler {

  public static void handleOpenTradeGui(OpenTradeGuiMessage message) {
    Minecraft minecraft = Minecraft.m_91087_();
    minecraft.execute(() -> {
      // Each open message makes a new TradeScreen, so no slot, currency or confirm state carries
      // over from an earlier trade.
      TradeScreen screen = new TradeScreen(
          message.getOtherPlayerId(),
          message.getOtherPlayerName());
      minecraft.m_91152_(screen);
      // The player may be null. In that case only the sound is skipped, and the screen is still
      // set.
      if (minecraft.f_91074_ != null) {
        minecraft.f_91074_.m_6330_(SoundEvents.f_11871_, SoundSource.MASTER, 0.5F, 1.0F);
      }
    });
  }

  public static void handleUpdateTradeSlot(UpdateTradeSlotMessage message) {
    Minecraft minecraft = Minecraft.m_91087_();
    minecraft.execute(() -> {
      Screen currentScreen = minecraft.f_91080_;
      if (currentScreen instanceof TradeScreen tradeScreen) {
        // isOtherPlayer is passed through unchanged. TradeScreen flips it into the local-player
        // flag that its view takes.
        tradeScreen.updateSlot(message.getSlotIndex(), message.getItemStack(), message.isOtherPlayer());
      }
    });
  }

  public static void handleUpdateTradeCurrency(UpdateTradeCurrencyMessage message) {
    Minecraft minecraft = Minecraft.m_91087_();
    minecraft.execute(() -> {
      Screen currentScreen = minecraft.f_91080_;
      if (currentScreen instanceof TradeScreen tradeScreen) {
        tradeScreen.updateCurrency(message.getAmount(), message.isOtherPlayer());
      }
    });
  }

  public static void handleUpdateTradeConfirm(UpdateTradeConfirmMessage message) {
    Minecraft minecraft = Minecraft.m_91087_();
    minecraft.execute(() -> {
      if (minecraft.f_91080_ instanceof TradeScreen tradeScreen) {
        tradeScreen.setConfirmed(message.isConfirmed(), message.isOtherPlayer());
      }
    });
  }

  public static void handleCancelTrade(CancelTradeMessage message) {
    Minecraft minecraft = Minecraft.m_91087_();
    minecraft.execute(() -> {
      Screen currentScreen = minecraft.f_91080_;
      if (currentScreen instanceof TradeScreen tradeScreen) {
        tradeScreen.closeTrade();
      }
      // This check sits outside the instanceof check, so the sound plays even when no trade screen
      // was open to close.
      if (minecraft.f_91074_ != null) {
        minecraft.f_91074_.m_6330_(SoundEvents.f_12018_, SoundSource.MASTER, 0.5F, 0.8F);
      }
    });
  }

  public static void handleTradeCompleted(TradeCompletedMessage message) {
    Minecraft minecraft = Minecraft.m_91087_();
    minecraft.execute(() -> {
      Screen currentScreen = minecraft.f_91080_;
      if (currentScreen instanceof TradeScreen tradeScreen) {
        tradeScreen.closeTrade();
      }
      if (minecraft.f_91074_ != null) {
        // This sound is louder and higher-pitched (0.7, 1.2) than the cancel sound (0.5, 0.8).
        minecraft.f_91074_.m_6330_(SoundEvents.f_12275_, SoundSource.MASTER, 0.7F, 1.2F);
      }
    });
  }
}
