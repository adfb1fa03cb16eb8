package me.torsatec.TealWorldGuard;

import static org.bukkit.ChatColor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

// Each test starts the stand-in server in target/, as the README does
class EasyFlagsTest
{
	/**
	 * Relative to the working directory; when the file is missing the plugin writes its default
	 * prefix here, and otherwise it uses the prefix found here.
	 */
	static final Path CONFIG = Paths.get("plugins/ViperData/util/enabledPlugins/customConfig.yml");
	/**
	 * Shutdown text for an unflagged spawn: an empty map prints as {}, and println adds the
	 * newline.
	 */
	static final String CLEAR = "ProtectedRegion{id=spawn, flags={}}\n";

	static String start(String player, String... lines) throws Exception
	{
		// Spawn spans -10 to 10 on x and z and 0 to 255 on y, so a player at 0 64 0 stands in it.
		Path regions = Paths.get("plugins/WorldGuard/worlds/world/regions.yml");
		Files.createDirectories(regions.getParent());
		Files.write(regions, "spawn: {min: [-10, 0, -10], max: [10, 255, 10]}".getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Each string becomes one line and so one command; end of input ends the session and
		// triggers onDisable.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
		// UTF-8 on both ends keeps the section sign of the colour codes intact, so the ChatColor
		// constants in the assertions match.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try
		{
			Server.main(player.split(" "));
		}
		finally
		{
			// Restored even when main throws, so later output reaches the real console.
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	@Test
	void enableWritesThePrefixOnceAndUsesTheAdminsOne() throws Exception
	{
		Files.deleteIfExists(CONFIG);
		// Deleting the file first makes the plugin write its default prefix, which the bare /ef
		// usage line then shows.
		String out = start("Steve 0 64 0 op", "/ef");
		assertTrue(out.contains("[INFO] EasyFlags from SampleAuthor successfully enabled!\n"));
		assertTrue(out.contains(RED + "EnterYourServerNameHere" + BLACK + ") " + WHITE + "/ef <region>"));
		assertEquals("Prefix: EnterYourServerNameHere\n", new String(Files.readAllBytes(CONFIG)));

		// An edited prefix must be used as it stands and must not be overwritten.
		Files.write(CONFIG, "Prefix: TealCraft\n".getBytes());
		assertTrue(start("Steve 0 64 0 op", "/ef spawn lava true").contains(RED + "TealCraft" + BLACK + ") " + WHITE + "That is not a known flag!"));
		assertEquals("Prefix: TealCraft\n", new String(Files.readAllBytes(CONFIG)));
	}

	@Test
	void disableLogsThenTheServerShowsTheRegions() throws Exception
	{
		assertTrue(start("Steve 0 64 0 op").endsWith("[INFO] EasyFlags from SampleAuthor successfully disabled!\n" + CLEAR));
	}

	@Test
	void efShowsUsageAndTheRegionStoodIn() throws Exception
	{
		String out = start("Steve 0 64 0 op", "/ef", "/ef spawn", "/ef spawn safezone");
		assertTrue(out.contains(BLACK + "-=-_-=-=-_-=-=-_-=-=-_-=-\n" + BLACK + "("));
		// Splitting on this block gives 4 pieces only if it appears 3 times, once per incomplete
		// command, because the text before and after it is never empty.
		assertEquals(4, out.split("<true/false>\n" + RED + "Current Flags: " + WHITE + "empty, safezone, warzone\n" + RED + "Currently Standing In: " + WHITE + "spawn\n").length);
		// x = 50 lies outside spawn's -10..10 range.
		assertTrue(start("Steve 50 64 0 op", "/ef").contains("Standing In: " + WHITE + "N/A\n"));
	}

	@Test
	void safezoneTrueSetsTheSafezoneFlags() throws Exception
	{
		String out = start("Steve 0 64 0 op", "/ef spawn safezone true");
		assertTrue(out.contains(" Successfully set spawn as a safezone!\n[INFO] Steve has made spawn a safezone\n"));
		assertTrue(out.contains("BLOCKED_CMDS=[/f claim, /f sethome], BUILD=DENY"));
		assertTrue(out.contains("FEED_AMOUNT=100, FAREWELL_MESSAGE=" + BLACK + "(" + RED));
		assertTrue(out.contains("INVINCIBILITY=ALLOW, ICE_MELT=DENY, MOB_SPAWNING=DENY, PVP=DENY"));
	}

	@Test
	void warzoneTrueSetsTheWarzoneFlags() throws Exception
	{
		String out = start("Steve 0 64 0 op", "/ef spawn safezone true", "/ef spawn warzone true");
		assertTrue(out.contains(" Successfully set spawn as a warzone!\n[INFO] Steve has made spawn a warzone\n"));
		assertTrue(out.contains("INVINCIBILITY=DENY, ICE_MELT=DENY, MOB_SPAWNING=DENY, PVP=ALLOW"));
		// Warzone replaces the safezone flags instead of merging with them.
		assertFalse(out.contains("FEED_"));
	}

	@Test
	void emptyAndFalseClearTheFlags() throws Exception
	{
		// Each case runs a fresh session that sets warzone first, so an unflagged spawn at the end
		// shows the clear worked.
		for (String clear : new String[] { "empty true", "safezone false", "warzone false" })
		{
			String out = start("Steve 0 64 0 op", "/ef spawn warzone true", "/ef spawn " + clear);
			assertTrue(out.contains("Successfully set spawn as empty!\n[INFO] Steve has set spawn as empty\n"));
			assertTrue(out.endsWith(CLEAR));
		}
	}

	@Test
	void errorsChangeNothing() throws Exception
	{
		String out = start("Steve 0 64 0 op", "/ef nowhere safezone true", "/ef spawn lava true", "/ef spawn safezone yes");
		assertTrue(out.contains("That is not a known region!\n"));
		assertTrue(out.contains("That is not a known flag!\n"));
		assertTrue(out.contains("That is not true or false!\n"));
		assertTrue(out.endsWith(CLEAR));
	}

	@Test
	void onlyOpsAndPexFlagUsersMayUseEf() throws Exception
	{
		// PermissionUser.has matches node strings exactly, and Alex is not op because op is absent
		// from the node list.
		assertTrue(start("Alex 0 64 0 worldguard.region.flag.*", "/ef spawn warzone true").contains("PVP=ALLOW"));
		String out = start("Alex 0 64 0 worldguard.region.*", "/ef spawn warzone true");
		assertTrue(out.contains("Unknown command. Type \"help\" for help.\n"));
		assertTrue(out.endsWith(CLEAR));
	}
}
