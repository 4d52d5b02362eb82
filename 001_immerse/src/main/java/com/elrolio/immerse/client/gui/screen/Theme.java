package com.elrolio.immerse.client.gui.screen;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

import sm0keysa1m0n.bliss.view.TextView;
import sm0keysa1m0n.bliss.view.View;
import sm0keysa1m0n.bliss.view.event.MouseEvent;

/**
 * Buttons in the mod's colours
 */
public class Theme {

  public static View createGreenButton(Component text, Runnable action) {
    return createButton(text.m_6881_().m_130940_(ChatFormatting.GREEN), action);
  }

  public static View createRedButton(Component text, Runnable action) {
    return createButton(text.m_6881_().m_130940_(ChatFormatting.RED), action);
  }

  /**
   * A text view that runs the action on a left-button press, as ItemSlotView does for its click listener.
   */
  private static View createButton(Component text, Runnable action) {
    TextView button = new TextView(new View.Properties().styleClasses("button"));
    button.setText(text);
    // Only a left-button press runs the action; releases and other buttons are ignored, so one
    // click runs the action once rather than twice.
    button.eventBus().subscribe(MouseEvent.ButtonEvent.class, event -> {
      if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT && event.getAction() == GLFW.GLFW_PRESS) {
        action.run();
      }
    });
    return button;
  }
}
