// Stand-in of Brigadier for running the mod here: not the host's code.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
	private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
	private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

	public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
		CommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = root;
		while (reader.canRead()) {
			if (node != root) {
				if (reader.peek() != ' ')
					throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
				reader.setCursor(reader.getCursor() + 1);
				if (!reader.canRead())
					throw new CommandSyntaxException("Incorrect argument for command", input, reader.getCursor());
			}
			int start = reader.getCursor();
			String word = reader.getRemaining().split(" ", -1)[0];
			List<CommandNode<S>> candidates = new ArrayList<>();
			CommandNode<S> literal = node.children.get(word);
			if (literal != null && literal.type == null)
				candidates.add(literal);
			else
				node.children.values().stream().filter(child -> child.type != null).forEach(candidates::add);
			CommandNode<S> next = null;
			// Takes the first candidate whose requirement passes and that parses, in insertion
			// order, while Brigadier parses every candidate and keeps the best result.
			for (CommandNode<S> child : candidates) {
				if (!child.requirement.test(source))
					continue;
				reader.setCursor(start);
				try {
					if (child.type == null)
						reader.setCursor(start + word.length());
					else
						arguments.put(child.name, child.type.parse(reader));
					next = child;
					break;
				} catch (CommandSyntaxException ignored) {
				}
			}
			if (next == null)
				throw new CommandSyntaxException(node == root ? UNKNOWN : "Incorrect argument for command", input, start);
			node = next;
		}
		if (node.command == null)
			throw new CommandSyntaxException(UNKNOWN, input, input.length());
		return node.command.run(new CommandContext<>(source, arguments));
	}
}
