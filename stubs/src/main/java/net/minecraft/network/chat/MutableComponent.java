// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.locale.Language;

/** A literal text, or a translation key with its arguments, with a style and sibling parts. */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** The arguments of a translatable part (empty for a literal). */
    public Object[] getArgs() {
        return args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> operator) {
        style = operator.apply(style);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : translate());
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** Fills %s (in order) and %N$s (by position) with the arguments; %% is a percent sign. */
    private String translate() {
        String format = Language.getInstance().getOrDefault(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) {
                out.append(c);
                continue;
            }
            int end = format.indexOf('s', i);
            String spec = end < 0 ? "" : format.substring(i + 1, end);
            if (format.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (spec.isEmpty() || spec.matches("\\d+\\$")) {
                int index = spec.isEmpty() ? next++ : Integer.parseInt(spec.substring(0, spec.length() - 1)) - 1;
                Object arg = index < args.length ? args[index] : "";
                out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
                i = end;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
