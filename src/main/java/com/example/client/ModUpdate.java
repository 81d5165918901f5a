/*
 * Stores a mod's name, installed version and CurseForge fingerprint once, in the constructor, and
 * lets the checker fill in the rest through plain setters that neither check nor combine values.
 * Each result field is read and written on its own, so a screen reading while a check runs can see
 * some results of that check already set and others still old; only each single read is current.
 */
package com.example.client;

/**
 * One installed mod and what the update check found for it. HTTP threads write it while the
 * screens read it, so every result field is volatile.
 */
public class ModUpdate {
	public enum Status {
		UNKNOWN, CHECKING, UP_TO_DATE, OUTDATED, ERROR
	}

	public enum Provider {
		MODRINTH, CURSEFORGE, GITHUB
	}

	private final String name;
	private final String installedVersion;
	// 0 means no fingerprint was computed.
	private final long curseForgeFingerprint;
	/**
	 * A new entry reports UNKNOWN; every other result field starts null, and
	 * sameVersionDifferentFile false, until a setter runs.
	 */
	private volatile Status status = Status.UNKNOWN;
	/**
	 * Can hold a CurseForge name search link rather than a file page; the tests expect one for
	 * mods the check could not match.
	 */
	private volatile String curseForgeUrl;
	private volatile String latestVersion;
	private volatile Provider provider;
	private volatile String providerUrl;
	private volatile String latestChannel;
	private volatile String publishedDate;
	private volatile String changelog;
	private volatile boolean sameVersionDifferentFile;

	/**
	 * Nothing is checked here: a null name or version is kept as given.
	 */
	public ModUpdate(String name, String installedVersion, long curseForgeFingerprint) {
		this.name = name;
		this.installedVersion = installedVersion;
		this.curseForgeFingerprint = curseForgeFingerprint;
	}

	public String getName() {
		return this.name;
	}

	public String getInstalledVersion() {
		return this.installedVersion;
	}

	public long getCurseForgeFingerprint() {
		return this.curseForgeFingerprint;
	}

	public Status getStatus() {
		return this.status;
	}

	/**
	 * No transition is enforced: any status may replace any other, as the tests show when a
	 * rejected key turns CHECKING back into UNKNOWN.
	 */
	public void setStatus(Status status) {
		this.status = status;
	}

	public String getCurseForgeUrl() {
		return this.curseForgeUrl;
	}

	public void setCurseForgeUrl(String curseForgeUrl) {
		this.curseForgeUrl = curseForgeUrl;
	}

	public String getLatestVersion() {
		return this.latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public Provider getProvider() {
		return this.provider;
	}

	public void setProvider(Provider provider) {
		this.provider = provider;
	}

	public String getProviderUrl() {
		return this.providerUrl;
	}

	public void setProviderUrl(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	public String getLatestChannel() {
		return this.latestChannel;
	}

	public void setLatestChannel(String latestChannel) {
		this.latestChannel = latestChannel;
	}

	public String getPublishedDate() {
		return this.publishedDate;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

	public String getChangelog() {
		return this.changelog;
	}

	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}

	// True when the newest file is another file than the installed one but carries the same version.
	public boolean isSameVersionDifferentFile() {
		return this.sameVersionDifferentFile;
	}

	public void setSameVersionDifferentFile(boolean sameVersionDifferentFile) {
		this.sameVersionDifferentFile = sameVersionDifferentFile;
	}
}
