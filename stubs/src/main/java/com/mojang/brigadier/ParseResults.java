// Stand-in for the Brigadier API: a small working command parser and dispatcher, written for this mod.
package com.mojang.brigadier;

/** The input and source of a command; the stand-in dispatcher does its parsing when it executes or suggests. */
public class ParseResults<S> {
    private final String input;
    private final S source;

    public ParseResults(String input, S source) {
        this.input = input;
        this.source = source;
    }

    public String getInput() {
        return input;
    }

    public S getSource() {
        return source;
    }
}
