/*
 * Placeholder hook answering two identifiers: get_bungeeCount returns HubMain.bungeePlayerCount as
 * text, and get_pex returns the player's PEX prefix, with a fixed fallback when that prefix is
 * null or empty.
 */
package com.telsazo.BukkitHub.PlaceHolder;

import com.telsazo.BukkitHub.HubMain;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class HubHolder extends EZPlaceholderHook {
	public HubHolder(Plugin plugin, String identifier) {
		super(plugin, identifier);
	}
		
	public String onPlaceholderRequest(Player p, String identifier) {
		if(identifier.equals("get_bungeeCount")){
			return String.valueOf(HubMain.bungeePlayerCount);
		}else if(identifier.equals("get_pex")){
			PermissionUser user = PermissionsEx.getUser(p);
			return user.getPrefix()!=null&&!user.getPrefix().equals("")?user.getPrefix():"无名";
		}
		// Any other identifier gets null.
		return null;
	}
}
