// Stand-in for Minecraft's Style (not the real class): an unchanging set of formats with click and hover events.
package net.minecraft.network.chat;

import java.util.EnumSet;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style EMPTY = new Style(EnumSet.noneOf(ChatFormatting.class), null, null);

    private final EnumSet<ChatFormatting> formats;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(EnumSet<ChatFormatting> formats, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.formats = formats;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public EnumSet<ChatFormatting> getFormats() {
        return formats.clone();
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }

    /**
     * Formats only accumulate here; in Minecraft a new color replaces the old one and RESET gives
     * the empty style.
     */
    public Style applyFormat(ChatFormatting format) {
        EnumSet<ChatFormatting> applied = getFormats();
        applied.add(format);
        return new Style(applied, clickEvent, hoverEvent);
    }

    /** withClickEvent */
    public Style m_131142_(ClickEvent event) {
        return new Style(formats, event, hoverEvent);
    }

    /** withHoverEvent */
    public Style m_131144_(HoverEvent event) {
        return new Style(formats, clickEvent, event);
    }
}
