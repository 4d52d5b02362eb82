// Stand-in for Minecraft's HoverEvent (not the real class): what hovering over a chat text shows; showing a text
// is the only action here.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        // The action is ignored here; Minecraft's HoverEvent keeps it.
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public static class Action<T> {
        /** SHOW_TEXT */
        public static final Action<Component> f_130831_ = new Action<>();
    }
}
