// Stand-in for Bukkit's Messenger: the plug-in channels registered out and in, and the delivery of a
// frame that arrives over a player's connection to the listeners of its channel.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {
	private final Set<List<Object>> outgoing = new HashSet<>();
	private final Map<String, List<PluginMessageListener>> incoming = new HashMap<>();

	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(Arrays.asList(plugin, channel));
	}

	public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
		return outgoing.contains(Arrays.asList(plugin, channel));
	}

	public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		incoming.computeIfAbsent(channel, c -> new ArrayList<>()).add(listener);
	}

	public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
		for (PluginMessageListener listener : incoming.getOrDefault(channel, new ArrayList<>())) {
			listener.onPluginMessageReceived(channel, source, message);
		}
	}
}
