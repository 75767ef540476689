// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

// Starts the game and plays the typed lines from standard input, or from the file named first.
public class Main {
	public static void main(String[] args) throws IOException {
		Game game = Game.start();
		System.out.println("Game started: player Dev at 0 64 0 on a stone floor, mod loaded. Type help for the lines.");
		boolean echo = args.length > 0 || System.console() == null;
		try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]), StandardCharsets.UTF_8)
				: new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
			for (String line; game.running && (line = in.readLine()) != null;) {
				if (echo)
					System.out.println("> " + line);
				game.run(line);
			}
		}
		game.stop();
		System.exit(0);
	}
}
