/*
 * Checks that CurseForgeFingerprint.calculate skips tabs, spaces, CR and LF before hashing: two
 * files that differ only in that whitespace give the same fingerprint, 3751777527.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CurseForgeFingerprintTest {
	@Test
	void hashesTheBytesWithWhitespaceSkipped(@TempDir Path dir) throws IOException {
		Path file = Files.writeString(dir.resolve("fox.txt"), "The quick brown fox jumps over the lazy dog\r\n");
		Path spaced = Files.writeString(dir.resolve("spaced.txt"), "The\tquick brown  fox\njumps over the lazy dog ");
		assertEquals(3751777527L, CurseForgeFingerprint.calculate(file));
		assertEquals(3751777527L, CurseForgeFingerprint.calculate(spaced));
	}
}
