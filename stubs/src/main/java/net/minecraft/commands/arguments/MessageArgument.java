// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public class MessageArgument implements ArgumentType<Component> {
	public static MessageArgument m_96832_() {
		return new MessageArgument();
	}

	public static Component m_96835_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return context.getArgument(name, Component.class);
	}

	@Override
	public Component parse(StringReader reader) {
		// Minecraft resolves entity selectors within the text; this stub takes the remaining input
		// literally.
		String text = reader.getRemaining();
		reader.setCursor(reader.getString().length());
		return Component.m_237113_(text);
	}
}
