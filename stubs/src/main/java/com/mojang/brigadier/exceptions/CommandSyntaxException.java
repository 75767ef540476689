// Stand-in of Brigadier for running the mod here: not the host's code.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	private final String rawMessage;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(String rawMessage, String input, int cursor) {
		// Unlike Brigadier by default, this stub records no stack trace and no suppressed
		// exceptions.
		super(rawMessage, null, false, false);
		this.rawMessage = rawMessage;
		this.input = input;
		this.cursor = cursor;
	}

	public CommandSyntaxException(String rawMessage) {
		this(rawMessage, null, -1);
	}

	@Override
	public String getMessage() {
		if (input == null || cursor < 0)
			return rawMessage;
		int end = Math.min(input.length(), cursor);
		return rawMessage + " at position " + cursor + ": " + (end > 10 ? "..." : "") + input.substring(Math.max(0, end - 10), end) + "<--[HERE]";
	}
}
