// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.network.chat;

/**
 * Only hover and click events here; the real Style also carries colour and formatting.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null);
    private final HoverEvent hoverEvent;
    private final ClickEvent clickEvent;

    private Style(HoverEvent hoverEvent, ClickEvent clickEvent) {
        this.hoverEvent = hoverEvent;
        this.clickEvent = clickEvent;
    }

    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(hoverEvent, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(hoverEvent, clickEvent);
    }
}
