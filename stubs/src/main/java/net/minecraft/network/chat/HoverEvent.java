// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Action<T> wanted) {
        return action == wanted ? (T) value : null;
    }

    public static final class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>();
    }
}
