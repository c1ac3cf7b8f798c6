// Stand-in for the Brigadier API: a small working command parser and dispatcher, written for this mod.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    private record Match<S>(CommandNode<S> node, Map<String, Object> arguments) {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Stores only the input and source; Brigadier parses here, while this stub parses again on
     * each execute and each suggestion request.
     */
    public ParseResults<S> parse(String command, S source) {
        return new ParseResults<>(command, source);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        Match<S> match = parseNodes(root, new StringReader(input), source, new HashMap<>(), error);
        if (match == null) {
            throw error[0] != null ? error[0] : new CommandSyntaxException(UNKNOWN);
        }
        return match.node().getCommand().run(new CommandContext<>(source, match.arguments()));
    }

    /**
     * Depth-first: a literal that matches the next word is the only child tried; otherwise each
     * argument child in turn. The first path that ends on a node with a command wins.
     */
    private Match<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
                                CommandSyntaxException[] error) {
        // Ending on a node without a command rejects this path so another is tried; Brigadier
        // keeps the parse and fails only when executing it.
        if (!reader.canRead()) {
            return node.getCommand() != null ? new Match<>(node, arguments) : null;
        }
        if (node != root) {
            reader.skip();
        }
        int start = reader.getCursor();
        String word = reader.getRemaining().split(" ", -1)[0];
        CommandNode<S> literal = node.getChild(word);
        List<CommandNode<S>> candidates = new ArrayList<>();
        if (literal instanceof LiteralCommandNode && literal.canUse(source)) {
            candidates.add(literal);
        } else {
            for (CommandNode<S> child : node.getChildren()) {
                if (!(child instanceof LiteralCommandNode)) {
                    candidates.add(child);
                }
            }
        }
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> childArguments = new HashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
            } catch (CommandSyntaxException e) {
                error[0] = e;
                continue;
            }
            if (reader.canRead() && reader.peek() != ' ') {
                error[0] = new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                continue;
            }
            Match<S> match = parseNodes(child, reader, source, childArguments, error);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /**
     * Gives completions as a plain list in tree order, without the merging and sorting Brigadier
     * applies.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        List<Suggestion> out = new ArrayList<>();
        try {
            suggest(root, new StringReader(parse.getInput()), parse.getSource(), new HashMap<>(), out);
        } catch (CommandSyntaxException ignored) {
        }
        return CompletableFuture.completedFuture(new Suggestions(out));
    }

    private void suggest(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
                         List<Suggestion> out) throws CommandSyntaxException {
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> childArguments = new HashMap<>(arguments);
            boolean parsed = true;
            try {
                child.parse(reader, childArguments);
            } catch (CommandSyntaxException e) {
                parsed = false;
            }
            if (parsed && reader.canRead() && reader.peek() == ' ') {
                reader.skip();
                suggest(child, reader, source, childArguments, out);
            } else {
                SuggestionsBuilder builder = new SuggestionsBuilder(reader.getString(), start);
                out.addAll(child.listSuggestions(new CommandContext<>(source, arguments), builder).join().getList());
            }
        }
    }
}
