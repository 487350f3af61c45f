// Stand-in for Bukkit's Plugin: a named plug-in that the server enables.
package org.bukkit.plugin;

public interface Plugin {
	String getName();

	void onEnable();
}
