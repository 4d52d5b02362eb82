// Stand-in for Minecraft's Component (not the real interface): a chat text with a style and appended siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

public interface Component extends Message {
    /** This component's own text, without its siblings. */
    String getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** copy */
    MutableComponent m_6881_();

    @Override
    default String getString() {
        StringBuilder text = new StringBuilder(getContents());
        for (Component sibling : getSiblings()) {
            text.append(sibling.getString());
        }
        return text.toString();
    }
}
