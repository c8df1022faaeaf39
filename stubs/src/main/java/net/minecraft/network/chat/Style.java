// Stand-in for Minecraft's Style (not the real game): colour, bold, click and hover events.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, false, null, null);

    private final ChatFormatting color;
    private final boolean bold;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, boolean bold, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public ChatFormatting getColor() { return color; }
    public boolean isBold() { return bold; }
    public ClickEvent getClickEvent() { return clickEvent; }
    public HoverEvent getHoverEvent() { return hoverEvent; }

    public Style m_131142_(ClickEvent event) { return new Style(color, bold, event, hoverEvent); }
    public Style m_131144_(HoverEvent event) { return new Style(color, bold, clickEvent, event); }

    /**
     * Any non-colour format, reset included, sets bold here, unlike Minecraft.
     */
    public Style applyFormat(ChatFormatting format) {
        return format.isColor() ? new Style(format, bold, clickEvent, hoverEvent) : new Style(color, true, clickEvent, hoverEvent);
    }
}
