/*
 * Chooses where players appear. A pending spawnMap entry, matched to the name ignoring case and
 * removed once used, wins, and its msgMap text is sent shortly afterwards. Otherwise a positive
 * RandomEnter picks a random open-air point in the first world; failing that, the per-world point
 * from HubMain.spawnMap is used. Respawns use only that per-world point.
 */
package com.telsazo.BukkitHub.Listeners;

import com.telsazo.BukkitHub.Config.Settings;
import com.telsazo.BukkitHub.HubMain;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

public class OnPlayerSpawn implements Listener {
	public static Map<String,Location> spawnMap = new HashMap<>();
	public static Map<String,String> msgMap = new HashMap<>();
	@EventHandler
	public void spawn(PlayerSpawnLocationEvent e){
		Player p = e.getPlayer();
		Location spawn = null;
		// Entries are one-shot: each is removed when matched, so a later join falls back to the
		// normal rules.
		Iterator<Map.Entry<String, Location>> it = spawnMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, Location> entry = it.next();
			if(entry.getKey().equalsIgnoreCase(p.getName())){
				spawn = entry.getValue();
				it.remove();
			}
		}
		if(spawn != null){
			e.setSpawnLocation(spawn);
			Iterator<Map.Entry<String, String>> it2 = msgMap.entrySet().iterator();
			String msg = "";
			
			while(it2.hasNext()){
				Map.Entry<String, String> entry = it2.next();
				if(entry.getKey().equalsIgnoreCase(p.getName())){
					msg = entry.getValue();
					it2.remove();
				}
			}
			final String send = msg;
			// The message is sent 5 ticks later; msg stays empty when no entry matched.
			Bukkit.getScheduler().runTaskLater(HubMain.instance, new Runnable(){

				@Override
				public void run() {
					p.sendMessage(send);
				}
			}, 5);
			return;
		}else{
			
			if(Settings.I.RandomEnter>0){
				int range = Settings.I.RandomEnter;
				World wd = Bukkit.getWorlds().get(0);
				Location loc = null;
				// pick random columns until one has an air block, and land on the lowest air block
				// open to the sky
				do{
					// nextInt(range*2)-range spans -range to range-1, so a RandomEnter of 100
					// gives x from -100 to 99.
					int x = HubMain.rd.nextInt(range*2)-range;
					int y = 256;
					int z = HubMain.rd.nextInt(range*2)-range;
					Location rl = new Location(wd,x,y,z);
					// The loop moves down while blocks are air, keeping the lowest one, and stops
					// at the first solid block, so loc lands just above it. A column whose top
					// block is solid leaves loc null, and another column is tried.
					for(int i =255;i>=0;i--){
						rl.setY(i);
						if(rl.getBlock()==null||rl.getBlock().getType()==Material.AIR){
							loc = rl.clone();
						}else{
							break;
						}
					}
				}while(loc==null);
				e.setSpawnLocation(loc);
			}else{
				String worldName = p.getWorld().getName();
				Location loc = null;
				// When several keys match ignoring case, the last one iterated wins; when none
				// match, the default spawn is kept.
				for(String wd : HubMain.spawnMap.keySet()){
					if(wd.equalsIgnoreCase(worldName)){
						loc = HubMain.spawnMap.get(wd);
					}
				}
				if(loc == null)return;
				e.setSpawnLocation(loc);
			}
		}
	}
	@EventHandler
	public void death(PlayerRespawnEvent e){
		Player p = e.getPlayer();
		// Uses the world the player is in when the respawn event fires.
		String worldName = p.getWorld().getName();
		Location loc = null;
		for(String wd : HubMain.spawnMap.keySet()){
			if(wd.equalsIgnoreCase(worldName)){
				loc = HubMain.spawnMap.get(wd);
			}
		}
		if(loc == null)return;
		e.setRespawnLocation(loc);
	}
}
