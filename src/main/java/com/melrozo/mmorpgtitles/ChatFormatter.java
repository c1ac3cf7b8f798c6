/*
 * Turns a format string into a chat component for one player's message, replacing {title} with the
 * player's displayed title (with its description as hover text), {player} with the display name
 * and {message} with the message itself. Plain characters are gathered in a buffer and flushed as
 * one literal before each inserted part. Because they are buffered, the brackets and spaces around
 * {title} can still be trimmed when the player has no title.
 */
package com.melrozo.mmorpgtitles;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

/**
 * Utility for building styled chat components based on a textual format.
 * Supports tokens: {title}, {player}, {message}.
 */
public final class ChatFormatter {
    private ChatFormatter() {}

    public static MutableComponent build(String format, ServerPlayer player, Component message) {
        if (format == null) format = "";
        MutableComponent out = Component.literal("");

        String title = TitleData.getDisplayed(player);
        String titleDesc = (title != null && !title.isBlank())
                ? TitleData.getDescription(player, title)
                : "";

        boolean hasTitle = title != null && !title.isBlank();

        // Buffer plain text to manipulate spaces/brackets around empty {title}
        StringBuilder literalBuffer = new StringBuilder();
        Runnable flushLiteral = () -> {
            if (literalBuffer.length() > 0) {
                out.append(Component.literal(literalBuffer.toString()));
                literalBuffer.setLength(0);
            }
        };

        int i = 0;
        while (i < format.length()) {
            if (format.startsWith("{title}", i)) {
                if (hasTitle) {
                    flushLiteral.run();
                    // §r resets formatting at the start of the title, and every & becomes § so
                    // titles can use & colour codes; the hover is added only when the description
                    // is not blank.
                    MutableComponent titleComp = Component.literal("§r" + title.replace('&', '§'))
                            .withStyle(style -> titleDesc.isBlank() ? style :
                                    style.withHoverEvent(new HoverEvent(
                                            HoverEvent.Action.SHOW_TEXT,
                                            Component.literal(titleDesc))));
                    out.append(titleComp);
                } else {
                    // Remove preceding spaces and one adjacent opening bracket in the buffer
                    while (literalBuffer.length() > 0 && literalBuffer.charAt(literalBuffer.length() - 1) == ' ') {
                        literalBuffer.deleteCharAt(literalBuffer.length() - 1);
                    }
                    if (literalBuffer.length() > 0) {
                        char last = literalBuffer.charAt(literalBuffer.length() - 1);
                        if (last == '[' || last == '(' || last == '<' || last == '{') {
                            literalBuffer.deleteCharAt(literalBuffer.length() - 1);
                        }
                    }
                }
                i += "{title}".length();
                // Also skip any whitespace and a single matching bracket immediately after {title}
                if (!hasTitle) {
                    // skip spaces
                    while (i < format.length() && format.charAt(i) == ' ') i++;
                    if (i < format.length()) {
                        char c = format.charAt(i);
                        if (c == ']' || c == ')' || c == '>' || c == '}') { i++; }
                        // skip following spaces
                        while (i < format.length() && format.charAt(i) == ' ') i++;
                    }
                }
                continue;
            }

            if (format.startsWith("{player}", i)) {
                flushLiteral.run();
                Component displayName = player.getDisplayName();
                // Falls back to the plain name when the display name is null.
                out.append(displayName == null ? player.getName() : displayName.copy());
                i += "{player}".length();
                continue;
            }

            if (format.startsWith("{message}", i)) {
                flushLiteral.run();
                out.append(message);
                i += "{message}".length();
                continue;
            }

            // Normal character
            literalBuffer.append(format.charAt(i));
            i++;
        }

        flushLiteral.run();
        return out;
    }
}
