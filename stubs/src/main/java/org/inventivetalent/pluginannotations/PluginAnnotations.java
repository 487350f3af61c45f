// Stand-in for the annotation command loader: each @Command method of an object becomes the server
// command of the method's name. A player without its @Permission is refused; fewer words than min
// show "/name usage". After the Player, each String parameter takes one word and the last one takes
// all the remaining words joined by spaces.
package org.inventivetalent.pluginannotations;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.inventivetalent.pluginannotations.command.Command;
import org.inventivetalent.pluginannotations.command.Permission;

public final class PluginAnnotations {
	private PluginAnnotations() {
	}

	public static void loadAll(Plugin plugin, Object commands) {
		for (Method method : commands.getClass().getMethods()) {
			Command command = method.getAnnotation(Command.class);
			if (command == null) {
				continue;
			}
			Permission permission = method.getAnnotation(Permission.class);
			Bukkit.getServer().registerCommand(method.getName(), (p, words) -> {
				if (permission != null && !p.hasPermission(permission.value())) {
					p.sendMessage("§c你没有权限使用该命令");
					return;
				}
				if (words.length < command.min()) {
					p.sendMessage("§c/" + method.getName() + " " + command.usage());
					return;
				}
				Object[] args = new Object[method.getParameterCount()];
				args[0] = p;
				for (int i = 1; i < args.length && i <= words.length; i++) {
					args[i] = i < args.length - 1 ? words[i - 1]
							: String.join(" ", Arrays.copyOfRange(words, i - 1, words.length));
				}
				try {
					method.invoke(commands, args);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			});
		}
	}
}
