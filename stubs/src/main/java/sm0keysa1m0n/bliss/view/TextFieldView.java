// Stand-in for Bliss's TextFieldView (not the real class): an editable text of at most maxLength characters that
// tells its responder each new value.
package sm0keysa1m0n.bliss.view;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

public class TextFieldView extends View {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder = text -> { };

    public TextFieldView(Properties properties) {
        super(properties.focusable(true));
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /**
     * Stub has no cursor, unlike Bliss; edits happen only at the end.
     */
    void insert(char character) {
        if (value.length() < maxLength) {
            value += character;
            responder.accept(value);
        }
    }

    void deleteLast() {
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
            responder.accept(value);
        }
    }

    @Override
    protected void renderContent(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
        Minecraft.m_91087_().draw(" " + value);
    }
}
