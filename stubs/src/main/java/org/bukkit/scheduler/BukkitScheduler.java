// Stand-in for Bukkit's scheduler: tasks wait for a number of server ticks, which the console runs.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private long currentTick;

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.put(task, currentTick + delay);
	}

	/** Runs one tick: the tasks that fall due run in the order they were scheduled. */
	public void tick() {
		currentTick++;
		List<Runnable> due = new ArrayList<>();
		tasks.entrySet().removeIf(task -> task.getValue() <= currentTick && due.add(task.getKey()));
		due.forEach(Runnable::run);
	}
}
