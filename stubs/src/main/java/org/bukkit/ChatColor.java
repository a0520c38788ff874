// Stand-in for the Bukkit API (not the real server): chat colours as the codes a client reads.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) { this.code = code; }

	public static String stripColor(String text) { return text.replaceAll("\u00a7.", ""); }

	@Override
	public String toString() { return "\u00a7" + code; }
}
