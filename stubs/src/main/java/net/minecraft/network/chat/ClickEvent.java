// Stand-in for Minecraft's ClickEvent (not the real class): what clicking a chat text does.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    public enum Action {
        /**
         * Only RUN_COMMAND here; Minecraft also has OPEN_URL, SUGGEST_COMMAND and more.
         */
        RUN_COMMAND
    }
}
