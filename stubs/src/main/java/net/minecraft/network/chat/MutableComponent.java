// Stand-in for Minecraft's MutableComponent (not the real interface): a component whose style and siblings change.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public interface MutableComponent extends Component {
    MutableComponent setStyle(Style style);

    /** append */
    MutableComponent m_7220_(Component sibling);

    /** withStyle(UnaryOperator) */
    default MutableComponent m_130938_(UnaryOperator<Style> styleUpdater) {
        return setStyle(styleUpdater.apply(getStyle()));
    }

    /** withStyle(ChatFormatting) */
    default MutableComponent m_130940_(ChatFormatting format) {
        return setStyle(getStyle().applyFormat(format));
    }

    /** withStyle(ChatFormatting...) */
    default MutableComponent m_130944_(ChatFormatting... formats) {
        Style style = getStyle();
        for (ChatFormatting format : formats) {
            style = style.applyFormat(format);
        }
        return setStyle(style);
    }
}
