/*
 * Fills in each installed mod's latest compatible CurseForge release, status, link and changelog.
 * checkUnknown gives every mod a name-search link. When an API key is set, it posts all nonzero
 * fingerprints in one batch and maps each exact match back to its mod. checkProject then fetches
 * that project's file list and project record together, picks the newest eligible file, and
 * fetches its HTML changelog. ModUpdate objects are changed from the HTTP client's callbacks.
 * Failures inside the chain put mods still marked CHECKING back to UNKNOWN, and the returned
 * future completes normally.
 */
package com.example.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;

public final class CurseForgeChecker {
	// The system property curseforge.apiBase points the checker at another server.
	private static final String API_BASE = System.getProperty("curseforge.apiBase", "https://api.curseforge.com/v1");
	private static final int MINECRAFT_GAME_ID = 432;
	private static final int FABRIC_LOADER_TYPE = 4;
	/**
	 * One client shared by every lookup. The 10-second limit covers connecting only; each request
	 * sets its own overall timeout.
	 */
	private static final HttpClient HTTP = HttpClient.newBuilder()
		.connectTimeout(Duration.ofSeconds(10))
		.build();

	private CurseForgeChecker() {
	}

	public static CompletableFuture<Void> checkUnknown(List<ModUpdate> mods) {
		ModUpdateConfig.load();
		if (mods.isEmpty()) return CompletableFuture.completedFuture(null);

		for (ModUpdate mod : mods) {
			// Set before the key check, so every mod gets a link even without a key.
			if (mod.getCurseForgeUrl() == null || mod.getCurseForgeUrl().isBlank()) mod.setCurseForgeUrl(searchUrl(mod));
		}

		String apiKey = ModUpdateConfig.getCurseForgeApiKey();
		// With no API key, no request is made and statuses stay untouched.
		if (apiKey.isBlank()) return CompletableFuture.completedFuture(null);

		Map<Long, ModUpdate> candidates = new HashMap<>();
		JsonArray fingerprints = new JsonArray();
		for (ModUpdate mod : mods) {
			// A fingerprint of 0 is skipped. If two mods share a fingerprint, the map keeps the
			// later one while the value is still sent twice.
			if (mod.getCurseForgeFingerprint() == 0L) continue;
			candidates.put(mod.getCurseForgeFingerprint(), mod);
			fingerprints.add(mod.getCurseForgeFingerprint());
		}
		if (candidates.isEmpty()) return CompletableFuture.completedFuture(null);

		JsonObject body = new JsonObject();
		body.add("fingerprints", fingerprints);
		HttpRequest request = HttpRequest.newBuilder()
			.uri(URI.create(API_BASE + "/fingerprints/" + MINECRAFT_GAME_ID))
			.timeout(Duration.ofSeconds(20))
			.header("Content-Type", "application/json")
			.header("Accept", "application/json")
			.header("x-api-key", apiKey)
			.header("User-Agent", "mod-update-checker/1.0.0")
			.POST(HttpRequest.BodyPublishers.ofString(body.toString()))
			.build();

		return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
			.thenCompose(response -> {
				// A rejected batch leaves nothing to check, so any candidate still marked CHECKING
				// goes back to UNKNOWN.
				if (response.statusCode() != 200) {
					setCheckingUnknown(candidates.values());
					return CompletableFuture.completedFuture(null);
				}

				List<CompletableFuture<Void>> requests = new ArrayList<>();
				try {
					JsonObject responseData = JsonParser.parseString(response.body()).getAsJsonObject();
					JsonObject data = responseData.getAsJsonObject("data");
					if (data == null || !data.has("exactMatches") || !data.get("exactMatches").isJsonArray()) {
						setCheckingUnknown(candidates.values());
						return CompletableFuture.completedFuture(null);
					}

					JsonArray matches = data.getAsJsonArray("exactMatches");
					for (JsonElement element : matches) {
						if (!element.isJsonObject()) continue;
						JsonObject match = element.getAsJsonObject();
						if (!match.has("file") || !match.get("file").isJsonObject()) continue;
						JsonObject currentFile = match.getAsJsonObject("file");
						// -1 stands for a missing fingerprint and misses the map. The match's own
						// id is then tried as a key before the match is dropped.
						long fingerprint = currentFile.has("fileFingerprint") ? currentFile.get("fileFingerprint").getAsLong() : -1L;
						ModUpdate candidate = candidates.get(fingerprint);
						if (candidate == null && match.has("id")) candidate = candidates.get(match.get("id").getAsLong());
						if (candidate == null || !currentFile.has("modId") || !currentFile.has("id")) continue;

						int modId = currentFile.get("modId").getAsInt();
						int currentFileId = currentFile.get("id").getAsInt();
						// Only mods with no settled result get their status, version and changelog
						// changed. The other mods are still queried, but only to refine their
						// link.
						boolean updateStatus = candidate.getStatus() == ModUpdate.Status.UNKNOWN
							|| candidate.getStatus() == ModUpdate.Status.ERROR
							|| candidate.getStatus() == ModUpdate.Status.CHECKING;
						if (updateStatus) candidate.setStatus(ModUpdate.Status.CHECKING);
						requests.add(checkProject(candidate, modId, currentFileId, apiKey, updateStatus));
					}
				} catch (Exception ignored) {
					setCheckingUnknown(candidates.values());
				}

				if (requests.isEmpty()) return CompletableFuture.completedFuture(null);
				// Completes once every project check has finished. Each check handles its own
				// failures, so this future does not fail because of them.
				return CompletableFuture.allOf(requests.toArray(CompletableFuture[]::new));
			})
			.exceptionally(error -> {
				setCheckingUnknown(candidates.values());
				return null;
			});
	}

	private static CompletableFuture<Void> checkProject(ModUpdate mod, int modId, int installedFileId, String apiKey, boolean updateStatus) {
		// Files are filtered by the running game version and loader type. Only the first page of
		// 50 files is read.
		String gameVersion = FabricLoader.getInstance().getRawGameVersion();
		String encodedVersion = URLEncoder.encode(gameVersion, StandardCharsets.UTF_8);
		String filesUrl = API_BASE + "/mods/" + modId + "/files?gameVersion=" + encodedVersion
			+ "&modLoaderType=" + FABRIC_LOADER_TYPE + "&index=0&pageSize=50";

		HttpRequest filesRequest = HttpRequest.newBuilder()
			.uri(URI.create(filesUrl))
			.timeout(Duration.ofSeconds(15))
			.header("Accept", "application/json")
			.header("x-api-key", apiKey)
			.header("User-Agent", "mod-update-checker/1.0.0")
			.GET()
			.build();

		HttpRequest modRequest = HttpRequest.newBuilder()
			.uri(URI.create(API_BASE + "/mods/" + modId))
			.timeout(Duration.ofSeconds(15))
			.header("Accept", "application/json")
			.header("x-api-key", apiKey)
			.header("User-Agent", "mod-update-checker/1.0.0")
			.GET()
			.build();

		// Both requests are sent at once. thenCombine waits for both, and if either fails, control
		// skips to the exceptionally handler at the end.
		CompletableFuture<HttpResponse<String>> filesFuture = HTTP.sendAsync(filesRequest, HttpResponse.BodyHandlers.ofString());
		CompletableFuture<HttpResponse<String>> projectFuture = HTTP.sendAsync(modRequest, HttpResponse.BodyHandlers.ofString());

		return filesFuture.thenCombine(projectFuture, (filesResponse, projectResponse) -> {
			// Starts from the search link and switches to the project page when the project record
			// gives a non-blank slug. An unusable project response keeps the search link.
			String curseForgeUrl = searchUrl(mod);
			if (projectResponse.statusCode() == 200) {
				try {
					JsonObject projectResponseJson = JsonParser.parseString(projectResponse.body()).getAsJsonObject();
					JsonObject projectData = projectResponseJson.getAsJsonObject("data");
					if (projectData != null && projectData.has("slug")) {
						String slug = projectData.get("slug").getAsString();
						if (!slug.isBlank()) curseForgeUrl = "https://www.curseforge.com/minecraft/mc-mods/" + slug;
					}
				} catch (Exception ignored) {
				}
			}
			// Stored before the files response is checked, so the link survives a failed files
			// lookup.
			mod.setCurseForgeUrl(curseForgeUrl);

			if (filesResponse.statusCode() != 200) {
				if (updateStatus) mod.setStatus(ModUpdate.Status.UNKNOWN);
				return CompletableFuture.<Void>completedFuture(null);
			}
			try {
				JsonObject filesJson = JsonParser.parseString(filesResponse.body()).getAsJsonObject();
				JsonArray files = filesJson.getAsJsonArray("data");
				if (files == null) {
					if (updateStatus) mod.setStatus(ModUpdate.Status.UNKNOWN);
					return CompletableFuture.<Void>completedFuture(null);
				}

				JsonObject latest = null;
				Instant latestDate = Instant.MIN;
				// Keeps the newest file that is available, on an enabled channel, and whose
				// game-version list (if present) includes the current version. A missing or
				// unreadable fileDate counts as Instant.MIN, so an undated file wins only until
				// any dated eligible file follows it.
				for (JsonElement element : files) {
					if (!element.isJsonObject()) continue;
					JsonObject file = element.getAsJsonObject();
					if (file.has("isAvailable") && !file.get("isAvailable").getAsBoolean()) continue;
					if (!file.has("releaseType") || !channelEnabled(file.get("releaseType").getAsInt())) continue;
					if (file.has("gameVersions") && file.get("gameVersions").isJsonArray()
						&& !containsGameVersion(file.getAsJsonArray("gameVersions"), gameVersion)) continue;

					Instant date = parseDate(file.has("fileDate") ? file.get("fileDate").getAsString() : null);
					if (latest == null || date.isAfter(latestDate)) {
						latest = file;
						latestDate = date;
					}
				}

				if (latest == null || !latest.has("id")) {
					if (updateStatus) mod.setStatus(ModUpdate.Status.UNKNOWN);
					return CompletableFuture.<Void>completedFuture(null);
				}

				String display = latest.has("displayName") ? latest.get("displayName").getAsString() : "";
				String fileName = latest.has("fileName") ? latest.get("fileName").getAsString() : "";
				// Prefers a version parsed from the display name, then one parsed from the file
				// name, then whichever raw name is not blank.
				String latestVersion = VersionComparator.extractVersion(display);
				if (latestVersion == null) latestVersion = VersionComparator.extractVersion(fileName);
				if (latestVersion == null) latestVersion = display.isBlank() ? fileName : display;

				int latestFileId = latest.get("id").getAsInt();
				// A project link gets the file id appended, pointing at that file's page. A search
				// link has no project path and is kept as is.
				String latestFileUrl = curseForgeUrl.contains("/search?") ? curseForgeUrl : curseForgeUrl + "/files/" + latestFileId;
				mod.setCurseForgeUrl(latestFileUrl);
				// Mods with a settled status stop here; only their link was refined.
				if (!updateStatus) return CompletableFuture.<Void>completedFuture(null);

				mod.setLatestVersion(latestVersion);
				mod.setProvider(ModUpdate.Provider.CURSEFORGE);
				mod.setProviderUrl(latestFileUrl);
				mod.setLatestChannel(channelName(latest.get("releaseType").getAsInt()));
				mod.setPublishedDate(latest.has("fileDate") ? latest.get("fileDate").getAsString() : null);

				// Equal file ids mean the installed file is the latest. Otherwise the mod is
				// OUTDATED, and the flag marks the case where both files carry the same version,
				// e.g. 1.4.2 installed and 1.4.2 latest under another file id.
				if (latestFileId == installedFileId) {
					mod.setStatus(ModUpdate.Status.UP_TO_DATE);
					mod.setSameVersionDifferentFile(false);
				} else {
					boolean same = false;
					try {
						same = VersionComparator.compare(mod.getInstalledVersion(), latestVersion) == 0;
					} catch (Exception ignored) {
					}
					mod.setSameVersionDifferentFile(same);
					mod.setStatus(ModUpdate.Status.OUTDATED);
				}

				HttpRequest changelogRequest = HttpRequest.newBuilder()
					.uri(URI.create(API_BASE + "/mods/" + modId + "/files/" + latestFileId + "/changelog"))
					.timeout(Duration.ofSeconds(15))
					.header("Accept", "application/json")
					.header("x-api-key", apiKey)
					.header("User-Agent", "mod-update-checker/1.0.0")
					.GET()
					.build();
				// The status is already final at this point. The changelog only adds text, and any
				// failure leaves it empty.
				return HTTP.sendAsync(changelogRequest, HttpResponse.BodyHandlers.ofString())
					.thenAccept(changelogResponse -> {
						if (changelogResponse.statusCode() == 200) mod.setChangelog(extractChangelog(changelogResponse.body()));
						else mod.setChangelog("");
					})
					.exceptionally(error -> {
						mod.setChangelog("");
						return null;
					});
			} catch (Exception e) {
				if (updateStatus) mod.setStatus(ModUpdate.Status.UNKNOWN);
				return CompletableFuture.<Void>completedFuture(null);
			}
		}).thenCompose(future -> future)
			.exceptionally(error -> {
				// Reached when either of the first two requests fails or a later stage throws.
				// Only a status still at CHECKING is reverted.
				if (updateStatus && mod.getStatus() == ModUpdate.Status.CHECKING) mod.setStatus(ModUpdate.Status.UNKNOWN);
				return null;
			});
	}

	/**
	 * The HTML is read from the data field. If data is not a string, the text is empty. If the
	 * body is not JSON, the whole body is converted as HTML.
	 */
	private static String extractChangelog(String body) {
		try {
			JsonElement root = JsonParser.parseString(body);
			if (root.isJsonObject()) {
				JsonObject object = root.getAsJsonObject();
				if (object.has("data") && !object.get("data").isJsonNull()) root = object.get("data");
			}
			String html = root.isJsonPrimitive() ? root.getAsString() : "";
			return htmlToText(html).trim();
		} catch (Exception ignored) {
			return htmlToText(body).trim();
		}
	}

	/**
	 * Order matters here. Script and style blocks are removed, and breaks, closing block tags and
	 * list openings are turned into newlines and bullets, before every remaining tag is stripped.
	 */
	private static String htmlToText(String html) {
		if (html == null || html.isBlank()) return "";
		String text = html
			.replaceAll("(?is)<script[^>]*>.*?</script>", "")
			.replaceAll("(?is)<style[^>]*>.*?</style>", "")
			.replaceAll("(?i)<br\\s*/?>", "\n")
			.replaceAll("(?i)</(p|div|li|h[1-6]|ul|ol|blockquote|tr)\\s*>", "\n")
			.replaceAll("(?i)<li[^>]*>", "• ")
			.replaceAll("<[^>]+>", "")
			.replace("&nbsp;", " ")
			.replace("&#39;", "'")
			.replace("&apos;", "'")
			.replace("&quot;", "\"")
			.replace("&lt;", "<")
			.replace("&gt;", ">");
		// &amp; is decoded in this same pass, so that an escaped entity is shown as written. The
		// trailing semicolon is optional. Invalid or out-of-range code points are left as written.
		Matcher matcher = Pattern.compile("&#(x?[0-9a-fA-F]+);?|&amp;").matcher(text);
		StringBuffer output = new StringBuffer();
		while (matcher.find()) {
			String value = matcher.group(1);
			try {
				// A null group means &amp; matched. A value starting with x is read as hex, so
				// &#x2022 becomes a bullet.
				int codePoint = value == null ? '&' : value.startsWith("x") || value.startsWith("X")
					? Integer.parseInt(value.substring(1), 16)
					: Integer.parseInt(value);
				matcher.appendReplacement(output, Matcher.quoteReplacement(new String(Character.toChars(codePoint))));
			} catch (Exception ignored) {
				matcher.appendReplacement(output, Matcher.quoteReplacement(matcher.group()));
			}
		}
		matcher.appendTail(output);
		// Runs of spaces and tabs shrink to one space, and three or more newlines shrink to a
		// single blank line.
		return output.toString().replaceAll("[\\t ]+", " ").replaceAll("\\n{3,}", "\n\n").trim();
	}

	private static void setCheckingUnknown(Iterable<ModUpdate> mods) {
		// Only CHECKING mods are reset, so results already settled elsewhere stay as they are.
		for (ModUpdate mod : mods) if (mod.getStatus() == ModUpdate.Status.CHECKING) mod.setStatus(ModUpdate.Status.UNKNOWN);
	}

	private static String searchUrl(ModUpdate mod) {
		// The name is form-encoded, so Fancy Mod becomes Fancy+Mod.
		return "https://www.curseforge.com/minecraft/mc-mods/search?search="
			+ URLEncoder.encode(mod.getName(), StandardCharsets.UTF_8);
	}

	private static boolean channelEnabled(int releaseType) {
		// Release types 1, 2 and 3 are gated by the release, beta and alpha settings. Any other
		// type is never picked.
		return switch (releaseType) {
			case 1 -> ModUpdateConfig.isVersionTypeEnabled("release");
			case 2 -> ModUpdateConfig.isVersionTypeEnabled("beta");
			case 3 -> ModUpdateConfig.isVersionTypeEnabled("alpha");
			default -> false;
		};
	}

	private static String channelName(int releaseType) {
		return switch (releaseType) {
			case 1 -> "release";
			case 2 -> "beta";
			case 3 -> "alpha";
			default -> "unknown";
		};
	}

	private static boolean containsGameVersion(JsonArray versions, String current) {
		for (JsonElement value : versions) {
			if (value.isJsonPrimitive() && value.getAsString().equalsIgnoreCase(current)) return true;
		}
		return false;
	}

	private static Instant parseDate(String value) {
		try {
			// Instant.MIN for a missing or unparsable date makes such a file lose every date
			// comparison.
			return value == null ? Instant.MIN : Instant.parse(value);
		} catch (Exception e) {
			return Instant.MIN;
		}
	}
}
