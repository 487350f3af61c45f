/*
 * Handles chat commands for player-to-player teleport requests, warps, server switching, bans,
 * mutes and public and private waypoints. Most handlers validate a little and then pass the work
 * on through PluginMessage.sendMessage, using a category string, an action and string arguments.
 * The teleport request handlers share PluginMessage.tpMap, which is keyed by the lowercased name
 * of the player being asked and holds TpData. gtpa only stores type 0 entries, and tpyes and tpno
 * read, answer and remove entries of type 0 or 1. Two static maps hold per-player timestamps for
 * the request cooldown and for delete confirmation.
 */
package com.telsazo.BukkitHub.Commands;

import com.telsazo.BukkitHub.Config.Settings;
import com.telsazo.BukkitHub.Data.TpData;
import com.telsazo.BukkitHub.HubMain;
import com.telsazo.BukkitHub.Listeners.OnPlayerSpawn;
import com.telsazo.BukkitHub.PluginMessage.PluginMessage;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.inventivetalent.pluginannotations.command.Command;
import org.inventivetalent.pluginannotations.command.JoinedArg;
import org.inventivetalent.pluginannotations.command.Permission;

public class Commands {

	/**
	 * Maps a player name to the millisecond time of their last teleport request. Nothing here
	 * removes entries, so the cooldown is worked out from elapsed time alone.
	 */
	public static Map<String, Long> cdMap = new HashMap<>();
	/**
	 * Maps a player name to the time of their first delete attempt. gtpdel and stpdel share this
	 * map, so one pending confirmation counts for either command.
	 */
	public static Map<String, Long> confirmMap = new HashMap<>();

	@Command(usage = "§a<玩家名>", min = 1)
	@Permission("BukkitHub.tp.tpa")
	public void gtpa(Player p, @JoinedArg String target) {

		if (cdMap.containsKey(p.getName())) {
			long oldTime = cdMap.get(p.getName());
			// Tp_Cooldown is in seconds. With 30, a request at t=10000 ms blocks another at
			// t=25000, because 15000 < 30000.
			if ((System.currentTimeMillis() - oldTime) < Settings.I.Tp_Cooldown * 1000) {

				p.sendMessage("§c[系统]§a传送正在冷却...请稍后再试");

				return;
			}
		}

		// A request to oneself is dropped with no message and starts no cooldown.
		if (p.getName().equalsIgnoreCase(target)) {

			return;
		}

		// If isOnline reports the target, the request is handled on this server. Otherwise it is
		// forwarded. Both paths start the cooldown.
		if (PluginMessage.isOnline(target)) {
			Player targetPlayer = Bukkit.getPlayer(target);
			p.sendMessage("§c[系统]§a请等待玩家§c§l" + target + "§a同意你的传送...");
			cdMap.put(p.getName(), System.currentTimeMillis());
			targetPlayer.sendMessage("§c[系统]§a玩家§c§l" + p.getName()
					+ "§a正在请求传送至你的身边,输入§b§l/tpyes§a接受传送或§b§l/tpno§a拒绝传送");
			// The key is lowercased so that tpyes and tpno find it whatever case was typed. A
			// newer request to the same target replaces any pending one.
			PluginMessage.tpMap.put(target.toLowerCase(),
					new TpData(p.getName(), 0, System.currentTimeMillis()));
		} else {
			// No tpMap entry is stored on this path. The forwarded message carries the requester
			// first and the target second.
			PluginMessage.sendMessage(p, "telport", "request", p.getName(), target);
			p.sendMessage("§c[系统]§a请等待玩家§c§l" + target + "§a同意你的传送...");
			cdMap.put(p.getName(), System.currentTimeMillis());
		}

	}

	@Command
	@Permission("BukkitHub.tp.tpno")
	public void tpno(Player p) {
		// Lowercasing here matches the key gtpa stores.
		String pname = p.getName().toLowerCase();
		if (!PluginMessage.tpMap.containsKey(pname)) {

			p.sendMessage("§c[系统]§a你还未收到任何传送请求...");

			return;
		} else {
			TpData td = PluginMessage.tpMap.get(pname);
			String tper = td.tper;

			// Tp_ValidTime is in seconds. With 60, a request stored at t=0 has expired when
			// answered at t=61000. An expired entry is removed only when someone tries to answer
			// it.
			if ((System.currentTimeMillis() - td.time) > Settings.I.Tp_ValidTime * 1000) {

				p.sendMessage("§c[系统]§a该请求已过期...");
				PluginMessage.tpMap.remove(pname);

				return;
			}

			// For type 0 the requester is told only if still online, and the entry is removed
			// either way. For type 1 the refusal is forwarded with the requester's name first.
			if (td.type == 0) {
				if (PluginMessage.isOnline(tper)) {
					Bukkit.getPlayer(tper).sendMessage(
							"§c[系统]§a玩家§c§l" + p.getName() + "§a拒绝了你的请求...");
				}
				PluginMessage.tpMap.remove(pname);
			} else if (td.type == 1) {

				PluginMessage.sendMessage(p, "telport", "refuse", tper, p.getName());

				p.sendMessage("§c[系统]§a你已拒绝玩家§c§l" + tper + "§a的传送请求");

				PluginMessage.tpMap.remove(pname);
			}
		}

	}

	@Command
	@Permission("BukkitHub.tp.tpyes")
	public void tpyes(Player p) {
		String pname = p.getName().toLowerCase();
		if (!PluginMessage.tpMap.containsKey(pname)) {

			p.sendMessage("§c[系统]§a你还未收到任何传送请求...");

			return;
		} else {
			TpData td = PluginMessage.tpMap.get(pname);
			String tper = td.tper;

			if ((System.currentTimeMillis() - td.time) > Settings.I.Tp_ValidTime * 1000) {

				p.sendMessage("§c[系统]§a该请求已过期...");
				PluginMessage.tpMap.remove(pname);

				return;
			}

			// If the type 0 requester is offline, the method returns without removing the entry,
			// so it stays until it expires or tpno clears it.
			if (td.type == 0) {
				if (!PluginMessage.isOnline(tper)) {

					p.sendMessage("§c[系统]§a对方已掉线,传送失败");

					return;
				}
				// The requester is moved to the accepting player, not the other way round.
				Bukkit.getPlayer(tper).teleport(p);
				PluginMessage.tpMap.remove(pname);
			} else if (td.type == 1) {

				// The accepting player's current location is stored under the requester's name
				// before the accept message is sent.
				OnPlayerSpawn.spawnMap.put(tper, p.getLocation());
				PluginMessage.sendMessage(p, "telport", "accept", tper, p.getName());

				p.sendMessage("§c[系统]§a你已同意玩家§c§l" + tper + "§a的传送请求");

				PluginMessage.tpMap.remove(pname);
			}
		}

	}

	// warp

	@Command(usage = "[名字] 传送到指定坐标点", min = 1)
	@Permission("BukkitHub.warp.warp")
	public void gwarp(Player p, @JoinedArg String warpName) {
		// The warp commands do no local checks and only forward the player's name and arguments.
		PluginMessage.sendMessage(p, "warp", "request", p.getName(), warpName);
	}

	@Command
	@Permission("BukkitHub.warp.warplist")
	public void warplist(Player p) {
		PluginMessage.sendMessage(p, "warp", "list", p.getName());
	}

	@Command(usage = "create [名字] 创建坐标|/warpadmin del[名字] 删除坐标", min = 2)
	@Permission("BukkitHub.warp.warpadmin")
	public void warpadmin(Player p, @JoinedArg String action,
			@JoinedArg String warpName) {
		// "create" matches in any case, while "del" must match exactly. Any other action prints
		// both usage lines.
		if (action.equalsIgnoreCase("create")) {
			Location loc = p.getLocation();

			// The location is sent as the world name followed by x, y, z, yaw and pitch, each
			// turned into a string.
			PluginMessage.sendMessage(p, "warp", "create", p.getName(), warpName,
					loc.getWorld().getName(),
					String.valueOf(loc.getX()), String.valueOf(loc.getY()),
					String.valueOf(loc.getZ()), String.valueOf(loc.getYaw()),
					String.valueOf(loc.getPitch()));

		} else if (action.equals("del")) {
			PluginMessage.sendMessage(p, "warp", "del", p.getName(), warpName);
		} else {
			p.sendMessage("§c/warpadmin create [名字]   §a创建一个公共warp坐标点");
			p.sendMessage("§c/warpadmin del [名字]      §a删除一个公共warp坐标点");
		}
	}

	@Command(usage = "[名字] 传送至指定服务器", min = 1)
	@Permission("BukkitHub.admin.servertp")
	public void servertp(Player p, @JoinedArg String server) {
		// The "bukkit" action here and "random" in serversj tell the receiver whether to send the
		// player to the server itself or to a random position there.
		PluginMessage.sendMessage(p, "SwitchServer", "bukkit", p.getName(), server);
		p.sendMessage("§c[系统]§a正在传送至服务器§b§l" + server);

	}

	@Command(usage = "[名字] 传送至指定服务器随机位置", min = 1)
	@Permission("BukkitHub.warp.random")
	public void serversj(Player p, @JoinedArg String server) {
		PluginMessage.sendMessage(p, "SwitchServer", "random", p.getName(), server);

		p.sendMessage("§c[系统]§a正在传送至服务器的随机位置§b§l" + server);
	}

	@Command(usage = "[名字] 强制传送至指定玩家 位置", min = 1)
	@Permission("BukkitHub.admin.tp")
	public void gstp(Player p, @JoinedArg String target) {
		boolean hasPlayer = false;
		// The name is compared case-insensitively across all online players. The loop does not
		// stop early, but a later match cannot change the result.
		for (Player ps : Bukkit.getOnlinePlayers()) {
			if (ps.getName().equalsIgnoreCase(target)) {
				hasPlayer = true;
			}
		}
		if (hasPlayer) {

			p.teleport(Bukkit.getPlayer(target));

			p.sendMessage("§c[系统]§a正在强制传送至玩家§b§l" + target);
			return;
		} else {
			// The arguments for "force" are the player to move, then the destination. gtphere
			// passes them in the opposite order.
			PluginMessage.sendMessage(p, "telport", "force", p.getName(), target);

			p.sendMessage("§c[系统]§a正在强制传送至玩家§b§l" + target);
		}
	}

	@Command(usage = "[名字] 强制传送至指定玩家 位置", min = 1)
	@Permission("BukkitHub.admin.tpere")
	public void gtphere(Player p, @JoinedArg String target) {
		boolean hasPlayer = false;
		for (Player ps : Bukkit.getOnlinePlayers()) {
			if (ps.getName().equalsIgnoreCase(target)) {
				hasPlayer = true;
			}
		}
		if (hasPlayer) {

			Bukkit.getPlayer(target).teleport(p);

			p.sendMessage("§c[系统]§a正在强制将玩家§b§l" + target + "§a传送至你身边");
			return;
		} else {
			// Here the target is the player to move, and the sender is the destination.
			PluginMessage.sendMessage(p, "telport", "force", target, p.getName());

			p.sendMessage("§c[系统]§a正在强制将玩家§b§l" + target + "§a传送至你身边");
		}

	}

	@Command
	@Permission("BukkitHub.admin.setspawn")
	public void setgspawn(Player p) {

		// Each world name holds one spawn location, and a new one replaces the old.
		HubMain.spawnMap.put(p.getWorld().getName(), p.getLocation());

		p.sendMessage("§c[系统]§a设置重生点/出生点成功");

	}

	@Command(usage = "[名字] [理由] 永久封禁该玩家", min = 2)
	@Permission("BukkitHub.admin.ban")
	public void gban(Player p, @JoinedArg String target, @JoinedArg String givenReason) {
		String reason = "§c§l你已经被服务器封禁,时间: 永久";
		// The default permanent-ban text is used when no reason is given or the reason is empty.
		if (givenReason != null && !givenReason.equals("")) {
			reason = givenReason;
		}

		if (target.equalsIgnoreCase(p.getName())) {

			p.sendMessage("§c[系统]§a无法封禁自己!");

			return;
		}

		// The arguments are sent in the order target, operator, reason.
		PluginMessage.sendMessage(p, "ban", "forever", target, p.getName(), reason);

		p.sendMessage("§c[系统]§a已经封禁玩家§e§l" + target + "§a理由:§b§l" + reason);

	}

	@Command(usage = "[名字] 解除封禁该玩家", min = 1)
	@Permission("BukkitHub.admin.unban")
	public void gunban(Player p, @JoinedArg String target) {

		if (target.equalsIgnoreCase(p.getName())) {

			p.sendMessage("§c[系统]§a无法解封自己!");

			return;
		}

		PluginMessage.sendMessage(p, "ban", "unban", target, p.getName());

		p.sendMessage("§c[系统]§a已经解除了封禁玩家§e§l" + target);
	}

	@Command(usage = "[名字] [天数] [理由] 临时封禁该玩家若干天", min = 3)
	@Permission("BukkitHub.admin.tempban")
	public void gtempban(Player p, @JoinedArg String target,
			@JoinedArg String days, @JoinedArg String givenReason) {
		String reason = "§c§l你已经被服务器封禁,时间: 永久";

		// The days are checked before the self-ban check, so a non-numeric value is reported
		// first.
		if (!isNum(days)) {

			p.sendMessage("§c[系统]§a封禁天数必须为数字");

			return;
		}

		if (target.equalsIgnoreCase(p.getName())) {

			p.sendMessage("§c[系统]§a无法封禁自己!");

			return;
		}

		int day = Integer.parseInt(days);
		if (givenReason != null && !givenReason.equals("")) {
			reason = givenReason;
		}

		// The day count is sent with a "d" suffix, so 7 becomes "7d".
		PluginMessage.sendMessage(p, "ban", "temp", target, p.getName(), day + "d", reason);

		p.sendMessage("§c[系统]§a已经临时封禁玩家§e§l" + target + "§a理由:§b§l" + reason
				+ "§a天数:§c§l" + day);
	}

	@Command(usage = "[名字] 查看玩家的封号状态", min = 1)
	@Permission("BukkitHub.admin.baninfo")
	public void gbaninfo(Player p, @JoinedArg String target) {

		PluginMessage.sendMessage(p, "ban", "info", target, p.getName());

	}

	@Command(usage = "[名字] [分钟] 禁言该玩家指定时间", min = 2)
	@Permission("BukkitHub.admin.mute")
	public void gmute(Player p, @JoinedArg String target, @JoinedArg String time) {

		// The minutes string is forwarded unchecked. The order here is target, time, operator,
		// which differs from the ban messages.
		PluginMessage.sendMessage(p, "mute", "add", target, time, p.getName());

		p.sendMessage("§c[系统]§a玩家" + target + "已被禁言" + time + "分钟");

	}
	
	//pub tp

	@Command(usage = "[名字] 将你脚下的坐标创建为公共坐标", min = 1)
	@Permission("BukkitHub.gtp.new")
	public void gtpnew(Player p, @JoinedArg String name) {

		// Names may contain only ASCII letters, digits and hyphens.
		if (!isEnglish(name)) {

			p.sendMessage("§c[系统]§a只允许输入英文字母的坐标名");

			return;
		}
		int count = 0;
		// Each matching permission overwrites count, so the value comes from whichever match the
		// keySet iteration reaches last, not the largest one. With no match, count stays 0 and
		// creation is refused.
		for (String pex : Settings.I.gtpCreatePex.keySet()) {
			if (p.hasPermission(pex)) {
				count = Settings.I.gtpCreatePex.get(pex);
			}
		}

		if (count <= 0) {

			p.sendMessage("§c[系统]§a已经达到最大的创建数量.");

			return;
		}

		// The allowed count is sent as a string so the receiver can enforce the limit.
		PluginMessage.sendMessage(p, "gtpnew", "request", name, p.getName(), String.valueOf(count));

	}

	@Command
	@Permission("BukkitHub.gtp.list")
	public void gtplist(Player p) {
		PluginMessage.sendMessage(p, "gtplist", p.getName());
	}

	@Command(usage = "[名字] 删除指定的公共坐标", min = 1)
	@Permission("BukkitHub.gtp.del")
	public void gtpdel(Player p, @JoinedArg String name) {

		if (!isEnglish(name)) {

			p.sendMessage("§c[系统]§a只允许输入英文字母的坐标名");

			return;
		}

		// Deleting takes two calls. The first only records the time.
		if (!confirmMap.containsKey(p.getName())) {

			p.sendMessage("§c[系统]§a请再次输入此命令来确认删除坐标");
			confirmMap.put(p.getName(), System.currentTimeMillis());

			return;
		}
		long time = confirmMap.get(p.getName());
		// If the first call was at t=0, a second call at t=14999 ms deletes. At t=15000 the
		// confirmation has expired and is cleared, so the next call starts again.
		if ((System.currentTimeMillis() - time) >= 15 * 1000) {

			p.sendMessage("§c[系统]§a删除确认已经过期");
			confirmMap.remove(p.getName());

			return;
		}

		PluginMessage.sendMessage(p, "gtpdel", name, p.getName());

		// The confirmation is cleared after sending, so every further delete needs two calls
		// again.
		confirmMap.remove(p.getName());

	}

	@Command(usage = "[名字] 传送到指定的公共坐标", min = 1)
	@Permission("BukkitHub.gtp.tp")
	public void gtp(Player p, @JoinedArg String name) {

		if (!isEnglish(name)) {

			p.sendMessage("§c[系统]§a只允许输入英文字母的坐标名");

			return;
		}

		// The confirmation message is shown at once, before any reply comes back.
		PluginMessage.sendMessage(p, "gtp", "request", name, p.getName());

		p.sendMessage("§c[系统]§a正在传输至公共坐标点§e§l" + name);

	}
	
	//private tp

	@Command(usage = "[名字] 将你脚下的坐标创建为私有坐标", min = 1)
	@Permission("BukkitHub.stp.new")
	public void stpnew(Player p, @JoinedArg String name) {

		if (!isEnglish(name)) {

			p.sendMessage("§c[系统]§a只允许输入英文字母的坐标名");

			return;
		}
		int count = 0;
		// This follows the same last-match rule as gtpnew, using the private waypoint permission
		// map.
		for (String pex : Settings.I.stpCreatePex.keySet()) {
			if (p.hasPermission(pex)) {
				count = Settings.I.stpCreatePex.get(pex);
			}
		}

		if (count <= 0) {

			p.sendMessage("§c[系统]§a已经达到最大的创建数量.");

			return;
		}

		PluginMessage.sendMessage(p, "stpnew", "request", name, p.getName(), String.valueOf(count));

	}

	@Command
	@Permission("BukkitHub.stp.list")
	public void stplist(Player p) {
		PluginMessage.sendMessage(p, "stplist", p.getName());
	}

	@Command(usage = "[名字] 删除指定的私有坐标", min = 1)
	@Permission("BukkitHub.stp.del")
	public void stpdel(Player p, @JoinedArg String name) {

		if (!isEnglish(name)) {

			p.sendMessage("§c[系统]§a只允许输入英文字母的坐标名");

			return;
		}

		// This uses the same 15-second, two-call confirmation as gtpdel, through the shared
		// confirmMap.
		if (!confirmMap.containsKey(p.getName())) {

			p.sendMessage("§c[系统]§a请再次输入此命令来确认删除坐标");
			confirmMap.put(p.getName(), System.currentTimeMillis());

			return;
		}
		long time = confirmMap.get(p.getName());
		if ((System.currentTimeMillis() - time) >= 15 * 1000) {

			p.sendMessage("§c[系统]§a删除确认已经过期");
			confirmMap.remove(p.getName());

			return;
		}

		PluginMessage.sendMessage(p, "stpdel", name, p.getName());

		confirmMap.remove(p.getName());

	}

	@Command(usage = "[名字] 传送到指定的私有坐标", min = 1)
	@Permission("BukkitHub.stp.tp")
	public void stp(Player p, @JoinedArg String name) {

		if (!isEnglish(name)) {

			p.sendMessage("§c[系统]§a只允许输入英文字母的坐标名");

			return;
		}

		// The waypoint name comes before the player's name, as in gtp.
		PluginMessage.sendMessage(p, "stp", "request", name, p.getName());

		p.sendMessage("§c[系统]§a正在传输至私有坐标点§e§l" + name);

	}

	/**
	 * The pattern must cover the whole string and requires at least one character, so an empty
	 * name fails.
	 */
	public static boolean isEnglish(String charaString) {
		return charaString.matches("^[A-Za-z0-9\\-]+$");
	}

	public boolean isNum(String str) {
		// The pattern allows zero digits, so it also matches an empty string.
		return str.matches("[0-9]*");
	}

}
