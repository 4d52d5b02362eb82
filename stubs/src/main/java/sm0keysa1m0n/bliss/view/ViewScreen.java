// Stand-in for Bliss's ViewScreen (not the real class): a screen showing a view tree. It lays the tree out from
// (0, 0), sends a mouse press or release to the innermost view at the point (a press gives a focusable view the
// focus), typed characters and backspace to a focused text field, and ticks every view.
package sm0keysa1m0n.bliss.view;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

import sm0keysa1m0n.bliss.view.event.MouseEvent;

public class ViewScreen extends Screen {
    private final View root;
    private View focused;

    public ViewScreen(Component title, View root) {
        super(title);
        this.root = root;
    }

    @Override
    protected void m_7856_() {
        root.layout(0, 0);
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        root.layout(0, 0);
        root.render(poseStack, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_96624_() {
        root.tick();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return mouseButton(mouseX, mouseY, button, GLFW.GLFW_PRESS);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return mouseButton(mouseX, mouseY, button, GLFW.GLFW_RELEASE);
    }

    private boolean mouseButton(double mouseX, double mouseY, int button, int action) {
        root.layout(0, 0);
        View target = root.viewAt(mouseX, mouseY);
        if (action == GLFW.GLFW_PRESS) {
            focused = target != null && target.isFocusable() ? target : null;
        }
        if (target == null) {
            return false;
        }
        target.eventBus().post(new MouseEvent.ButtonEvent(button, action));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only backspace reaches the field here; Bliss posts keys as events to the focused view.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && focused instanceof TextFieldView field) {
            field.deleteLast();
            return true;
        }
        return false;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (focused instanceof TextFieldView field) {
            field.insert(codePoint);
            return true;
        }
        return false;
    }
}
