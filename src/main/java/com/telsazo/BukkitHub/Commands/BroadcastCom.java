package com.telsazo.BukkitHub.Commands;

import com.telsazo.BukkitHub.PluginMessage.PluginMessage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BroadcastCom {
	/**
	 * Relays the text to the network as a shout is relayed, through a player who is online, and
	 * shows it to everyone on this server.
	 */
	public static void sendBoardCast(String msg) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			PluginMessage.sendMessage(p, "playerChat", p.getName(), msg);
			break;
		}
		Bukkit.broadcastMessage(msg);
	}
}
