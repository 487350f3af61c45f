// Stand-in for Bukkit's EventPriority: handlers run in the order of these constants.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGHEST
}
