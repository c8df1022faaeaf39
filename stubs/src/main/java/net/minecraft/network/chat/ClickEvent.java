// Stand-in for Minecraft's ClickEvent (not the real game): what clicking a text does.
package net.minecraft.network.chat;

public class ClickEvent {
    /**
     * Minecraft also has OPEN_FILE, CHANGE_PAGE and COPY_TO_CLIPBOARD.
     */
    public enum Action { OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND }

    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() { return action; }
    public String getValue() { return value; }
}
