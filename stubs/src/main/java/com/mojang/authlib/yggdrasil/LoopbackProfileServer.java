// Stand-in of Mojang's profile and session servers for running the mod here: not the host's code.
package com.mojang.authlib.yggdrasil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves the skins listed in the classpath file skins/skins.txt (one name a line, "slim" after the name for the slim
 * model; the image is skins/<name>.png) on 127.0.0.1 under the paths the profile and session servers use.
 */
public final class LoopbackProfileServer {
	private static final String PROFILE = "/users/profiles/minecraft/";
	private static final String SESSION = "/session/minecraft/profile/";
	private static final String TEXTURE = "/textures/";
	// lower-cased name and id -> name
	private static final Map<String, String> NAMES = new HashMap<>();
	private static final Set<String> SLIM = new HashSet<>();
	private static HttpServer server;
	private static String base;

	public static synchronized String start() {
		if (server != null) {
			return base;
		}
		try (InputStream list = LoopbackProfileServer.class.getResourceAsStream("/skins/skins.txt")) {
			if (list != null) {
				for (String line : new BufferedReader(new InputStreamReader(list, StandardCharsets.UTF_8)).lines().toList()) {
					String[] parts = line.trim().split("\\s+");
					if (parts[0].isEmpty()) {
						continue;
					}
					NAMES.put(parts[0].toLowerCase(Locale.ROOT), parts[0]);
					NAMES.put(id(parts[0]), parts[0]);
					if (parts.length > 1 && parts[1].equals("slim")) {
						SLIM.add(parts[0]);
					}
				}
			}
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
		server.createContext("/", LoopbackProfileServer::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("boys.profileServer", base);
		System.setProperty("boys.sessionServer", base);
		return base;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/**
	 * Ids are name-based UUIDs of "OfflinePlayer:" plus the name with dashes stripped, so they
	 * differ from the account ids Mojang's servers return for the same name.
	 */
	private static String id(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String where = path.substring(0, path.lastIndexOf('/') + 1);
		String key = path.substring(where.length()).toLowerCase(Locale.ROOT);
		String name = NAMES.get(key);
		byte[] body = null;
		String type = "application/json";
		if (name != null && where.equals(PROFILE) && !key.equals(id(name))) {
			body = profile(name).toString().getBytes(StandardCharsets.UTF_8);
		} else if (name != null && where.equals(SESSION) && key.equals(id(name))) {
			JsonObject textures = new JsonObject();
			textures.addProperty("timestamp", System.currentTimeMillis());
			textures.addProperty("profileId", id(name));
			textures.addProperty("profileName", name);
			JsonObject skin = new JsonObject();
			// Skin URLs point back at this loopback server instead of Mojang's texture host.
			skin.addProperty("url", base + TEXTURE + name);
			if (SLIM.contains(name)) {
				JsonObject metadata = new JsonObject();
				metadata.addProperty("model", "slim");
				skin.add("metadata", metadata);
			}
			JsonObject kinds = new JsonObject();
			kinds.add("SKIN", skin);
			textures.add("textures", kinds);
			JsonObject property = new JsonObject();
			property.addProperty("name", "textures");
			// No signature field is ever added, while Mojang's session server supplies one when
			// asked with unsigned=false.
			property.addProperty("value", Base64.getEncoder().encodeToString(textures.toString().getBytes(StandardCharsets.UTF_8)));
			JsonArray properties = new JsonArray();
			properties.add(property);
			JsonObject profile = profile(name);
			profile.add("properties", properties);
			body = profile.toString().getBytes(StandardCharsets.UTF_8);
		} else if (name != null && where.equals(TEXTURE) && !key.equals(id(name))) {
			try (InputStream image = LoopbackProfileServer.class.getResourceAsStream("/skins/" + name + ".png")) {
				body = image == null ? null : image.readAllBytes();
			}
			type = "image/png";
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static JsonObject profile(String name) {
		JsonObject profile = new JsonObject();
		profile.addProperty("id", id(name));
		profile.addProperty("name", name);
		return profile;
	}
}
