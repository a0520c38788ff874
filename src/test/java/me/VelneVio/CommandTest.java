/*
 * Sends the plug-in's velnevio commands and the team command through chat, then checks each reply
 * and what it does to sharing between alice and bob on red, with carol on blue. Every test starts
 * the server first and makes a player op where the command needs it. lastMessage reads only the
 * newest line, so each assertion checks the reply to the command just sent.
 */
package me.VelneVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

	@Test
	void enablingWritesTheDefaultConfig() throws Exception {
		start();
		// The file is read from the data folder under the test's temporary directory, so this
		// passes only if enabling wrote the defaults there.
		String config = Files.readString(dir.resolve("plugins/VelneVio/config.yml"));
		assertTrue(config.contains("Language: en") && config.contains("Same_Seat_On_Boats: true"), config);
	}

	@Test
	void setactiveStopsAndStartsSharing() throws Exception {
		start();
		alice.setOp(true);
		alice.chat("/velnevio setactive false");
		assertEquals("VelneVio plugin deactivated", lastMessage(alice));
		// While the plug-in is inactive, alice's 5 damage must not reach bob, even after the tick
		// that would carry it.
		alice.damage(5);
		tick();
		assertEquals(20, bob.getHealth());
		alice.chat("/velnevio setactive false");
		assertEquals("VelneVio plugin already inactive", lastMessage(alice));

		// An unknown name is refused and leaves the plug-in off, which the 1 damage below
		// confirms.
		alice.chat("/velnevio setactive true ghost");
		assertEquals("Player not found: ghost", lastMessage(alice));
		alice.damage(1);
		tick();
		assertEquals(20, bob.getHealth());

		alice.chat("/velnevio setactive true alice");
		assertEquals("VelneVio plugin activated", lastMessage(alice));
		// Activating with alice named gives the team her health at once, before any tick: 20 - 5 -
		// 1 = 14.
		assertEquals(14, bob.getHealth());
		alice.chat("/velnevio setactive true");
		assertEquals("VelneVio plugin already active", lastMessage(alice));
		alice.damage(4);
		tick();
		assertEquals(10, bob.getHealth());
		assertEquals(20, carol.getHealth());
	}

	@Test
	void reloadReadsTheConfigAndItsLanguage() throws Exception {
		start();
		alice.setOp(true);
		config("Share_Health: false", "Language: pt");
		alice.chat("/velnevio reload");
		assertEquals("Config recarregada com sucesso!", lastMessage(alice));
		alice.damage(5);
		tick();
		assertEquals(20, bob.getHealth());

		// config() starts from the file written above, so Share_Health stays false and only the
		// language changes; an unknown language falls back to English.
		config("Language: xx");
		alice.chat("/velnevio reload");
		assertEquals("Config reloaded successfully!", lastMessage(alice));
	}

	@Test
	void refusesNonOpsAndShowsUsage() throws Exception {
		start();
		bob.chat("/velnevio reload");
		// A refusal sends two lines: the permission text, then the usage that
		// PluginCommand.execute shows when the executor answers false.
		assertEquals("You do not have permission to perform this command", org.bukkit.ChatColor.stripColor(bob.getMessages().get(0)));
		assertEquals("/velnevio <reload/setactive>", lastMessage(bob));
		bob.setOp(true);
		bob.chat("/velnevio");
		assertEquals("Use /velnevio <reload/setactive>", lastMessage(bob));
		bob.chat("/velnevio reload now");
		assertEquals("Use /velnevio reload", lastMessage(bob));
		bob.chat("/velnevio setactive maybe");
		assertEquals("Use /velnevio setactive <true/false>", lastMessage(bob));
		bob.chat("/velnevio setactive false now");
		assertEquals("Use /velnevio setactive <true/false>", lastMessage(bob));
	}

	@Test
	void teamCommandOnlyRunsWhileInactiveAndNeverMakesNoTeam() throws Exception {
		start();
		alice.setOp(true);
		alice.chat("/team add green");
		assertEquals("If you want to disable the plugin, use the command: /velnevio setactive false", lastMessage(alice));
		assertNull(Bukkit.getScoreboardManager().getMainScoreboard().getTeam("green"));

		alice.chat("/velnevio setactive false");
		alice.chat("/team add green");
		assertNotNull(Bukkit.getScoreboardManager().getMainScoreboard().getTeam("green"));
		// Even while the plug-in is inactive, no_team is refused and never created.
		alice.chat("/team add no_team");
		assertEquals("The team name no_team is reserved by the VelneVio plugin. This command cannot be used.", lastMessage(alice));
		assertNull(Bukkit.getScoreboardManager().getMainScoreboard().getTeam("no_team"));
	}
}
