// Stand-in of Brigadier for running the mod here: not the host's code.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

public class CommandNode<S> {
	public final String name;
	public final ArgumentType<?> type;
	public final Command<S> command;
	public final Predicate<S> requirement;
	public final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

	public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
		this.name = name;
		this.type = type;
		this.command = command;
		this.requirement = requirement;
	}

	/**
	 * A child with an existing name replaces the old node, while Brigadier merges the two and
	 * keeps both sets of children.
	 */
	public void addChild(CommandNode<S> node) {
		children.put(node.name, node);
	}
}
