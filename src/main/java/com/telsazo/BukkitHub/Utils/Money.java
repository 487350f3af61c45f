/*
 * Checks and withdraws a player's money through the Vault Economy service, which is looked up
 * again from the services manager on every call.
 */
package com.telsazo.BukkitHub.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Money {
	public static boolean haveMoney(Player p, int money) {
		return economy().has(p, money);
	}

	public static void takeMoney(Player p, int money) {
		economy().withdrawPlayer(p, money);
	}

	private static Economy economy() {
		return Bukkit.getServicesManager().load(Economy.class);
	}
}
