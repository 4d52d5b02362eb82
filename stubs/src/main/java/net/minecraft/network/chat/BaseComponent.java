// Stand-in for Minecraft's BaseComponent (not the real class): keeps a component's style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseComponent implements MutableComponent {
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    /** A copy of this component's own content, without style or siblings. */
    public abstract BaseComponent plainCopy();

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = plainCopy().setStyle(style);
        siblings.forEach(sibling -> copy.m_7220_(sibling.m_6881_()));
        return copy;
    }
}
