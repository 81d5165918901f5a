package com.example.client;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds version numbers in file names and orders them: dotted numbers, then an optional
 * pre-release after "-" and build metadata after "+".
 */
public final class VersionComparator {
	/**
	 * A match needs at least one dot, so "build 7" yields no version while "1.20" does.
	 */
	private static final Pattern VERSION = Pattern.compile(
		"\\d+(?:\\.\\d+)+(?:-[0-9A-Za-z]+(?:\\.[0-9A-Za-z]+)*)?(?:\\+[0-9A-Za-z]+(?:\\.[0-9A-Za-z]+)*)?");

	private VersionComparator() {
	}

	// The first version number in a display name or file name, or null when it holds none. A
	// trailing ".jar" is not part of it.
	public static String extractVersion(String name) {
		Matcher matcher = VERSION.matcher(name.replaceFirst("(?i)\\.jar$", ""));
		return matcher.find() ? matcher.group() : null;
	}

	// Negative, 0 or positive as first is older than, equal to or newer than second. Build
	// metadata is ignored, and a pre-release sorts below its release.
	public static int compare(String first, String second) {
		// "1.2.0-beta.1+mc26.1" becomes ["1.2.0", "beta.1"]. The limit of 2 keeps "rc-1" in
		// "1.0-rc-1" whole as the pre-release.
		String[] a = first.split("\\+", 2)[0].split("-", 2);
		String[] b = second.split("\\+", 2)[0].split("-", 2);
		int result = compareParts(a[0].split("\\."), b[0].split("\\."), "0");
		if (result != 0 || a.length == b.length && a.length == 1) return result;
		// Exactly one side has a pre-release here, and the side without one is newer, so 1.0 beats
		// 1.0-rc.
		if (a.length != b.length) return a.length == 1 ? 1 : -1;
		return compareParts(a[1].split("\\."), b[1].split("\\."), "");
	}

	// Numbers compare as numbers and anything else as text. A missing release part counts as 0;
	// a missing pre-release part sorts first, so "beta" is below "beta.1".
	private static int compareParts(String[] first, String[] second, String missing) {
		for (int i = 0; i < Math.max(first.length, second.length); i++) {
			String a = i < first.length ? first[i] : missing;
			String b = i < second.length ? second[i] : missing;
			// BigInteger means long numeric parts never overflow. A number against text compares
			// as strings, where digits sort before letters.
			int result = a.matches("\\d+") && b.matches("\\d+") ? new BigInteger(a).compareTo(new BigInteger(b)) : a.compareTo(b);
			if (result != 0) return result;
		}
		return 0;
	}
}
