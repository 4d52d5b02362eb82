// Stand-in for Bliss's TextView (not the real class): shows a text, 6 wide per character and 9 high.
package sm0keysa1m0n.bliss.view;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;

public class TextView extends View {
    private Component text = TextComponent.f_131282_;

    public TextView(Properties properties) {
        super(properties);
    }

    public void setText(Component text) {
        this.text = text;
    }

    @Override
    void layout(float x, float y) {
        super.layout(x, y);
        // Fixed width, unlike Bliss, which measures the font.
        width = 6 * text.getString().length();
        height = 9;
    }

    @Override
    protected void renderContent(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
        Minecraft.m_91087_().draw(" " + text.getString());
    }
}
