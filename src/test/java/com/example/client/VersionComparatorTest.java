/*
 * Pins the ordering rules with worked pairs: 1.10 above 1.9.5 since parts compare as numbers, 1.2
 * equal to 1.2.0 as missing parts count 0, beta.2 below beta.10 numerically, and +mc26.1 ignored;
 * extraction keeps pre-release and build parts but drops .jar.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionComparatorTest {
	@Test
	void ordersNumbersAndPreReleasesAndIgnoresBuildMetadata() {
		assertTrue(VersionComparator.compare("1.10", "1.9.5") > 0);
		assertEquals(0, VersionComparator.compare("1.2", "1.2.0"));
		assertTrue(VersionComparator.compare("1.4.2-beta.1", "1.4.2") < 0);
		assertTrue(VersionComparator.compare("1.4.2-beta.2", "1.4.2-beta.10") < 0);
		assertEquals(0, VersionComparator.compare("1.4.2+mc26.1", "1.4.2"));
	}

	@Test
	void extractsTheFirstVersionNumberOrNone() {
		assertEquals("1.4.2-beta.1", VersionComparator.extractVersion("Example Mod 1.4.2-beta.1"));
		assertEquals("1.4.2+mc26.1", VersionComparator.extractVersion("example-mod-1.4.2+mc26.1.jar"));
		assertNull(VersionComparator.extractVersion("Example Mod"));
	}
}
