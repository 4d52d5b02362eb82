// Stand-in for Minecraft's TextComponent (not the real class): a literal text.
package net.minecraft.network.chat;

public class TextComponent extends BaseComponent {
    /** EMPTY */
    public static final Component f_131282_ = new TextComponent("");

    private final String text;

    public TextComponent(String text) {
        this.text = text;
    }

    @Override
    public String getContents() {
        return text;
    }

    @Override
    public BaseComponent plainCopy() {
        return new TextComponent(text);
    }
}
