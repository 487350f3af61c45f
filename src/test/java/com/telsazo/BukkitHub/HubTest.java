package com.telsazo.BukkitHub;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;

import standin.Console;

/**
 * Starts the stand-in server in a new folder with the plug-in from target/classes, as the server
 * loads it from plugin.yml, and drives it through the console. The plug-in's static state lives on
 * between tests, so each test uses players of its own.
 */
public abstract class HubTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Console console;
	protected File root;

	@Before
	public void startServer() throws Exception {
		root = Files.createTempDirectory("server").toFile();
		Server server = new Server(root, new PrintStream(printed, true, "UTF-8"));
		server.loadPlugin(new File("target/classes"));
		console = new Console(server);
	}

	/** Feeds the console these lines and returns what it printed for them. */
	protected String run(String... lines) throws Exception {
		printed.reset();
		for (String line : lines) {
			console.run(line);
		}
		return printed.toString("UTF-8");
	}

	protected static void assertPrinted(String printed, String... expected) {
		for (String line : expected) {
			assertTrue("expected " + line + " in:\n" + printed, printed.contains(line));
		}
	}
}
