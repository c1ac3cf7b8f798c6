// Stand-in for the Brigadier API: a small working command parser and dispatcher, written for this mod.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
