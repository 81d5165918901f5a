/*
 * Hashes a file in two passes. The first pass counts the bytes other than tab, LF, CR and space to
 * seed the hash, and the second hashes only those bytes. The 32-bit result is returned unsigned.
 */
package com.example.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class CurseForgeFingerprint {
	private static final int MULTIPLIER = 1540483477;

	private CurseForgeFingerprint() {
	}

	// MurmurHash2 over the file's bytes with whitespace skipped, seeded with the non-whitespace length.
	public static long calculate(Path path) throws IOException {
		int normalizedLength = 0;
		try (InputStream input = Files.newInputStream(path)) {
			int value;
			while ((value = input.read()) != -1) {
				if (!isWhitespace(value)) normalizedLength++;
			}
		}

		int hash = 1 ^ normalizedLength;
		int word = 0;
		int shift = 0;
		try (InputStream input = Files.newInputStream(path)) {
			int value;
			while ((value = input.read()) != -1) {
				if (isWhitespace(value)) continue;

				// Bytes are packed little-endian: the first byte of each group of four lands in
				// the low byte.
				word |= (value & 0xff) << shift;
				shift += 8;
				if (shift == 32) {
					int mixed = word * MULTIPLIER;
					mixed = (mixed ^ (mixed >>> 24)) * MULTIPLIER;
					hash = (hash * MULTIPLIER) ^ mixed;
					word = 0;
					shift = 0;
				}
			}
		}

		// A final group of one to three bytes is mixed in here.
		if (shift > 0) hash = (hash ^ word) * MULTIPLIER;
		hash = (hash ^ (hash >>> 13)) * MULTIPLIER;
		hash ^= hash >>> 15;
		// Returned unsigned, so an int of -1 gives 4294967295.
		return Integer.toUnsignedLong(hash);
	}

	private static boolean isWhitespace(int value) {
		return value == 9 || value == 10 || value == 13 || value == 32;
	}
}
