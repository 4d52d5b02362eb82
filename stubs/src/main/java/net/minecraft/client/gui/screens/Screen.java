// Stand-in for Minecraft's Screen (not the real class): a screen with its size; input is not handled unless a
// subclass does.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    /** minecraft */
    protected Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;

    protected Screen(Component title) {
        this.title = title;
    }

    /** init(Minecraft, width, height) */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** render */
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
    }

    /** tick */
    public void m_96624_() {
    }

    /** mouseClicked */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseDragged */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /** mouseScrolled */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** keyPressed */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape does nothing here, unlike the game's Screen, which closes on it.
        return false;
    }

    /** keyReleased */
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped */
    public boolean m_5534_(char codePoint, int modifiers) {
        return false;
    }

    /** removed */
    public void m_7861_() {
    }

    /** onClose */
    public void m_7379_() {
        this.f_96541_.m_91152_(null);
    }
}
