// Stand-in for the CurseForge API, for runs and tests here: an HTTP server on 127.0.0.1 that
// answers the calls the checker makes from a catalogue JSON of mods and their files, and refuses
// every API key but the catalogue's own.
package curseforge;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class CurseForgeApi implements AutoCloseable {
	private final JsonObject catalogue;
	private final HttpServer server;

	public CurseForgeApi(Path catalogue) throws IOException {
		this.catalogue = JsonParser.parseString(Files.readString(catalogue)).getAsJsonObject();
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		this.server.createContext("/v1/", this::handle);
		this.server.start();
	}

	// The address to point the checker at.
	public String baseUrl() {
		return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/v1";
	}

	@Override
	public void close() {
		this.server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		boolean allowed = this.catalogue.get("apiKey").getAsString().equals(exchange.getRequestHeaders().getFirst("x-api-key"));
		JsonElement data = allowed ? answer(exchange) : null;
		JsonObject body = new JsonObject();
		body.add("data", data);
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(!allowed ? 403 : data == null ? 404 : 200, data == null ? -1 : bytes.length);
		if (data != null) exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	// The answer's data, or null where the catalogue holds nothing for the request.
	private JsonElement answer(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().substring("/v1/".length()).split("/");
		JsonArray mods = this.catalogue.getAsJsonArray("mods");
		// This stub answers with exactMatches alone; the public CurseForge API also returns lists
		// such as partialMatches and unmatchedFingerprints.
		if (exchange.getRequestMethod().equals("POST") && String.join("/", path).equals("fingerprints/432")) {
			JsonArray asked = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonArray("fingerprints");
			JsonArray matches = new JsonArray();
			for (JsonElement mod : mods) {
				for (JsonElement file : mod.getAsJsonObject().getAsJsonArray("files")) {
					if (!asked.contains(file.getAsJsonObject().get("fileFingerprint"))) continue;
					JsonObject match = new JsonObject();
					match.add("id", mod.getAsJsonObject().get("id"));
					match.add("file", file);
					matches.add(match);
				}
			}
			JsonObject result = new JsonObject();
			result.add("exactMatches", matches);
			return result;
		}
		JsonObject mod = path.length > 1 && path[0].equals("mods") ? find(mods, path[1]) : null;
		if (mod == null || !exchange.getRequestMethod().equals("GET") || path.length == 2) return mod;
		if (path.length == 5 && path[2].equals("files") && path[4].equals("changelog")) {
			JsonObject file = find(mod.getAsJsonArray("files"), path[3]);
			return file == null ? null : file.get("changelog");
		}
		if (path.length != 3 || !path[2].equals("files")) return null;
		Map<String, String> query = new HashMap<>();
		for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2) query.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
		}
		// Keeps the files listed for the game version and for Fabric, mod loader type 4, then takes
		// the page asked for.
		JsonArray page = new JsonArray();
		int index = Integer.parseInt(query.getOrDefault("index", "0"));
		int end = index + Integer.parseInt(query.getOrDefault("pageSize", "50"));
		int kept = 0;
		for (JsonElement file : mod.getAsJsonArray("files")) {
			JsonArray versions = file.getAsJsonObject().getAsJsonArray("gameVersions");
			if (query.containsKey("gameVersion") && !versions.contains(new JsonPrimitive(query.get("gameVersion")))) continue;
			if (query.containsKey("modLoaderType") && !(query.get("modLoaderType").equals("4") && versions.contains(new JsonPrimitive("Fabric")))) continue;
			if (kept >= index && kept < end) page.add(file);
			kept++;
		}
		// The page is sent without the pagination object that the public API returns beside data
		// for this call.
		return page;
	}

	private static JsonObject find(JsonArray entries, String id) {
		for (JsonElement entry : entries) if (entry.getAsJsonObject().get("id").getAsString().equals(id)) return entry.getAsJsonObject();
		return null;
	}
}
