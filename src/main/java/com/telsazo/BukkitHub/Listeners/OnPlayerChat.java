/*
 * Replaces normal chat with its own delivery path. The handler cancels the event, checks a mute
 * expiry and a per-player cooldown, and builds a prefix. It then charges inventory items for each
 * colour code, fills the Chat_Format tokens and sends the line either to players within 64 blocks
 * or as a server-wide shout. muteMap holds expiry timestamps keyed by lower-case name, and cdMap
 * holds the last successful send time keyed by exact name. Both are concurrent maps shared by
 * every chat event.
 */
package com.telsazo.BukkitHub.Listeners;

import com.telsazo.BukkitHub.Config.Settings;
import com.telsazo.BukkitHub.HubMain;
import com.telsazo.BukkitHub.PluginMessage.PluginMessage;
import com.telsazo.MineName.API.NameAPI;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class OnPlayerChat implements Listener{
	static Map<String,Long> cdMap = new ConcurrentHashMap<String,Long>();
	public static Map<String,Long> muteMap = new ConcurrentHashMap<>();
	private NameAPI napi = null;
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public  void chat(AsyncPlayerChatEvent e){
		if (e.isCancelled()) {
			return;
		}
		// The event is cancelled first, so every early return below drops the message; delivery
		// happens only through the explicit sendMessage and broadcast calls further down.
		e.setCancelled(true);
		Player p = e.getPlayer();
		if(muteMap.containsKey(p.getName().toLowerCase())){
			long time = muteMap.get(p.getName().toLowerCase());
			if(System.currentTimeMillis()<time){
				// Remaining minutes are truncated: 90,000 ms left gives 90000/60/1000 = 1.
				p.sendMessage("§c[系统]§a你已经被禁言,剩余时间§b§l"
							+(time-System.currentTimeMillis() )/60
							/1000+"分钟");
				return;
			}else{
				muteMap.remove(p.getName().toLowerCase());
			}
		}
		if(cdMap.containsKey(p.getName())){
			// Only a successful send updates cdMap at the end, so a message 1,000 ms after the
			// last one is refused without restarting the 1,800 ms wait.
			if(System.currentTimeMillis()-cdMap.get(p.getName())<1800){
				p.sendMessage("§c[系统]§a有话慢慢说,聊天速度太快");
				return;
			}			
		}
		String pname = e.getPlayer().getName();
		String displayName = e.getPlayer().getDisplayName();
		String customName = e.getPlayer().getCustomName()!=null?e.getPlayer().getCustomName():"";
		String world = HubMain.wm.getMVWorld(p.getWorld()).getAlias();
		PermissionUser user = PermissionsEx.getUser(p);
		// A null or empty PEX prefix falls back to a fixed label; an active MineName name, when
		// present, replaces whichever prefix was chosen.
		String prefix = user.getPrefix()!=null&&!user.getPrefix().equals("")?user.getPrefix():"无名";
		prefix = prefix.replaceAll("&", "§");
		if(Bukkit.getPluginManager().isPluginEnabled("MineName")){
			if(this.napi==null){
				this.napi = new NameAPI();
			}
			if(this.napi.isActive(p)){
				String activeName = this.napi.getActiveName(p);
				prefix = activeName;
			}
		}
		int level = p.getLevel();
		String msg = e.getMessage();
		if(msg.contains("&")){
			msg = msg.replaceAll("&","§");
		}
		boolean bc = false;
		// A leading !, full-width ！ or backtick marks a shout and is stripped before counting
		// colours.
		if(msg.startsWith("!")||msg.startsWith("！")||msg.startsWith("`")){
			msg = msg.substring(1);
			bc = true;
		}
		// each colour code costs one lapis lazuli
		int count = countInnerStr(msg,"§");
		boolean cost = false;
		if(count>0){
			PlayerInventory inventory = p.getInventory();
			// The count is taken after & has become §, so "&aHi" costs 1. Only a single matching
			// stack holding at least count items is charged; with stacks of 2 and 5 and a count of
			// 3, the first stack is skipped and the 5 becomes 2.
			for(int i =0;i<inventory.getSize();i++){
				if(inventory.getItem(i)!=null){
					ItemStack item = inventory.getItem(i);
					if(item.getTypeId()==351&&item.getDurability()==4){
						if(item.getAmount()>count){
							item.setAmount(item.getAmount()-count);
								cost = true;
								break;
						}else if(item.getAmount()==count){
							inventory.removeItem(item);
							cost = true;
							break;
						}
					}
				}
			}
			if(!cost){
				p.sendMessage("§c[系统]§a本次聊天需要§b§l"+count+"§a块青金石染色,你背包内没有大于该数量的青金石堆,请手动整理或补充!");
				return;
			}else{
				p.sendMessage("§c[系统]§a染色聊天§c§l青金石   §b -"+count);
			}
		}
		String format = Settings.I.Chat_Format;
		if(format.contains("&")){
			format = format.replaceAll("&", "§");
		}
		// quoteReplacement stops $ or \ in names from being read as group references by
		// replaceAll.
		format = format.replaceAll("<player>", Matcher.quoteReplacement(pname));
		format = format.replaceAll("<world>", Matcher.quoteReplacement(world));
		format = format.replaceAll("<level>", "lv."+level);
		format = format.replaceAll("<pex>", Matcher.quoteReplacement(prefix));
		format = format.replaceAll("<displayName>", Matcher.quoteReplacement(displayName));
		format = format.replaceAll("<customName>", Matcher.quoteReplacement(customName));
		format = PlaceholderAPI.setPlaceholders(p, format);
		// <msg> is filled after PlaceholderAPI runs, so placeholders typed by the player stay
		// literal.
		format = format.replaceAll("<msg>", Matcher.quoteReplacement(msg));
		if(!bc){
			format = "§8[§a附近§8]"+format;
			p.sendMessage(format);
			// This is a box of 64 blocks in each direction; the sender already got a copy on the
			// line above.
			List<Entity> ens = p.getNearbyEntities(64,64,64);
			for(Entity en : ens){
				if(en instanceof Player){
					Player t = (Player) en;
					t.sendMessage(format);
				}
			}
            HubMain.instance.getLogger().info(ChatColor.stripColor(format));
		}else{
			// A shout needs at least one food point and costs exactly one.
			if(p.getFoodLevel()<1){
				p.sendMessage("§c[系统]§a你的饥饿值过低,喊话需要消耗一定的饥饿值,请先享用食物");
				return;
			}
			p.setFoodLevel(p.getFoodLevel()-1);
			// A shout with nothing after its marker is not sent and does not start the cooldown.
			if(!msg.isEmpty()){
				format = "§8[§e喊话§8]"+format;
				PluginMessage.sendMessage(e.getPlayer(),"playerChat", pname,format);
				Bukkit.broadcastMessage(format);
			}else{
				return;
			}
		}
		cdMap.put(p.getName(),System.currentTimeMillis());
	}
        
		
	
	
	/**
	 * Counts non-overlapping matches of patternStr read as a regex; for example, § in "§aHi§b"
	 * gives 2.
	 */
	public static int countInnerStr(String str,String patternStr){
		int count = 0;
		Pattern p = Pattern.compile(patternStr);
		Matcher m = p.matcher(str);
		while(m.find()){
			count++;
		}
		return count;
	}
}
