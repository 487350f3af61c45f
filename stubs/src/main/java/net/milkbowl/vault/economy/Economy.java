// Stand-in for Vault's Economy: a small in-memory economy, balances by player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public double getBalance(Player player) {
		return balances.getOrDefault(player.getName().toLowerCase(), 0.0);
	}

	/** Sets the balance (the console's money line). */
	public void setBalance(Player player, double amount) {
		balances.put(player.getName().toLowerCase(), amount);
	}

	public boolean has(Player player, double amount) {
		return getBalance(player) >= amount;
	}

	public void withdrawPlayer(Player player, double amount) {
		setBalance(player, getBalance(player) - amount);
	}
}
