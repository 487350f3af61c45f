/*
 * Decodes plugin messages that arrive on the BungeeCord channel under the "BungeeHub" subchannel
 * and acts on them on this server: mute records, chat broadcasts, the proxy player count, ban
 * notices, player teleport requests, warps, world time, and shared (gtp) and private (stp)
 * waypoints. Each frame is a fixed sequence of UTF strings: the subchannel, a tag, usually a
 * subtag, and then fields, with numbers sent as decimal text. Replies are built by sendMessage and
 * go back over the same channel through a player connection. State is shared through static maps:
 * tpMap here, OnPlayerChat.muteMap, and OnPlayerSpawn.spawnMap and msgMap, into which some
 * handlers store a destination or welcome text keyed by player name.
 */
package com.telsazo.BukkitHub.PluginMessage;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.telsazo.BukkitHub.Commands.BroadcastCom;
import com.telsazo.BukkitHub.Config.Settings;
import com.telsazo.BukkitHub.Data.TpData;
import com.telsazo.BukkitHub.HubMain;
import com.telsazo.BukkitHub.Listeners.OnPlayerChat;
import com.telsazo.BukkitHub.Listeners.OnPlayerSpawn;
import com.telsazo.BukkitHub.Utils.Money;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Listener with a single callback. The static helpers at the bottom do the sending and the
 * case-insensitive online and world checks that the handler branches rely on.
 */
public class PluginMessage implements PluginMessageListener
{
    //tpmap
    public static Map<String, TpData> tpMap = new HashMap<>();

    /**
     * The frame is read strictly in order, so each branch must consume fields in the exact order
     * the sender wrote them. The tag blocks are separate ifs, but a tag can equal only one
     * literal, so at most one block runs, and a return anywhere ends handling of the whole frame.
     * Reading past the end makes Guava's ByteArrayDataInput throw IllegalStateException, and bad
     * numbers throw NumberFormatException; both leave later steps undone. The player argument is
     * the connection the frame came in on and is reused to carry some replies.
     */
    @Override
    public void onPluginMessageReceived(String channel, final Player player, byte[] message)
    {
        // Frames on any other channel are ignored before any bytes are read.
        if(!channel.equals("BungeeCord")) return;
        ByteArrayDataInput in = ByteStreams.newDataInput(message);

        //subchannel
        String subchannel = in.readUTF();
        // Other subchannels of the proxy channel are dropped here, after only the first string has
        // been read.
        if(!subchannel.equals("BungeeHub")) return;

        String tag = in.readUTF();

        //mute
        if(tag.equals("mute"))
        {
            String name = in.readUTF();
            // The time arrives as a decimal string and is stored under the lowercased name, as
            // OnPlayerChat looks it up. A malformed number throws and ends handling of this frame.
            long time = Long.parseLong(in.readUTF());
            OnPlayerChat.muteMap.put(name.toLowerCase(),time);
        }

        //global chat
        if(tag.equals("playerChat"))
        {
            // The first field after the tag is read and discarded, and only the second is
            // broadcast to every online player. An empty message ends the frame with no broadcast.
            in.readUTF();
            String msg = in.readUTF();
            if(msg.isEmpty()) return;
            Bukkit.broadcastMessage(msg);
        }

        //playerCount
        if(tag.equals("playerCount"))
        {
            String raw = in.readUTF();
            // Replaces HubMain.bungeePlayerCount, so "42" stores 42. A non-numeric string throws,
            // and the previous count stays.
            HubMain.bungeePlayerCount = Integer.parseInt(raw);
        }

        //baninfo
        if(tag.equals("baninfo"))
        {
            String name = in.readUTF();
            // isOnline matches the exact name ignoring case, so the getPlayer call below has an
            // online player to return. The notice text is read only when the player is here.
            if(!isOnline(name)) return;
            Bukkit.getPlayer(name).sendMessage("§c[系统]§a" + in.readUTF());
        }

        //tp
        if(tag.equals("telport"))
        {
            String subTag = in.readUTF();

            if(subTag.equals("request"))
            {
                // A request carries the requester and then the target. Only the target has to be
                // on this server, because the notice and the stored request are for them.
                String tper = in.readUTF();
                String target = in.readUTF();
                //判断玩家是否存在
                if(!isOnline(target)) return;
                Player targetPlayer = Bukkit.getPlayer(target);

                // The key is the player's actual name lowercased rather than the name from the
                // frame, so "ALEX" and "alex" land on one entry.
                tpMap.put(targetPlayer.getName().toLowerCase(),new TpData(tper,1,System.currentTimeMillis()));
                targetPlayer.sendMessage("§c[系统]§a玩家§c§l" + tper + "§a正在请求传送至你的身边,输入§b§l/tpyes§a接受传送或§b§l/tpno§a拒绝传送");
            }
            if(subTag.equals("request-None"))
            {
                // Only the requester's name follows this subtag. If they are online here, they get
                // a fixed notice that the other player is offline.
                String pname = in.readUTF();
                if(!isOnline(pname)) return;
                Player p = Bukkit.getPlayer(pname);
                p.sendMessage("§c[系统]§a对方不在线!");
            }

            if(subTag.equals("refuse"))
            {
                // refuse carries the requester and then the target, the same order as request. The
                // requester must be online here to be told that the target declined.
                String tper = in.readUTF();
                String target = in.readUTF();
                //判断玩家是否存在
                if(!isOnline(tper)) return;
                Player tperPlayer = Bukkit.getPlayer(tper);
                tperPlayer.sendMessage("§c[系统]§a玩家§c§l" + target +"§a拒绝了你的请求...");
            }

            //强制传送
            if(subTag.equals("forceRequest"))
            {
                // A forced request needs only the target online here. The target's current
                // location is stored in OnPlayerSpawn.spawnMap under the requester's name exactly
                // as sent, not lowercased. Then "telport"/"accept" with the requester and the
                // target's name goes back through the target's connection.
                String tper = in.readUTF();
                String target = in.readUTF();
                //判断玩家是否存在
                if(!isOnline(target)) return;
                Player p = Bukkit.getPlayer(target);

                OnPlayerSpawn.spawnMap.put(tper,p.getLocation());
                sendMessage(p,"telport","accept",tper,p.getName());
            }
        }

        //warp
        if(tag.equals("warp"))
        {
            String subTag = in.readUTF();

            if(subTag.equals("request-None"))
            {
                String warper = in.readUTF();
                //check
                if(!isOnline(warper)) return;
                Player p = Bukkit.getPlayer(warper);
                p.sendMessage("§c[系统]§a该坐标点不存在,无法传送!");
            }
            if(subTag.equals("accept-local"))
            {
                // accept-local checks that the warper is online here before it reads the remaining
                // fields, because the teleport happens on this server right away.
                String warper = in.readUTF();
                //check
                if(!isOnline(warper)) return;
                Player p = Bukkit.getPlayer(warper);

                // These two skipped fields sit where the accept-serverNone block labels the warp
                // name and the server.
                in.readUTF();
                in.readUTF();
                String worldName = in.readUTF();
                // Warp coordinates arrive in the order x, y, z, yaw, pitch. The gtp and stp frames
                // instead send pitch before yaw.
                double x = Double.parseDouble(in.readUTF());
                double y = Double.parseDouble(in.readUTF());
                double z = Double.parseDouble(in.readUTF());
                float yaw = Float.parseFloat(in.readUTF());
                float pitch = Float.parseFloat(in.readUTF());
                // All the numbers are parsed before this check, so a malformed number throws
                // before an unknown world could be reported.
                if(!hasWorld(worldName))
                {
                    p.sendMessage("§c[系统]§a该坐标点不存在,无法传送!");
                    return;
                }
                Location loc = new Location(Bukkit.getWorld(worldName),x,y,z,yaw,pitch);
                p.teleport(loc);
                p.sendMessage("§c[系统]§a传送成功!");
            }

            if(subTag.equals("accept"))
            {
                // In accept, the warper need not be online here. The field order is warper, warp
                // name, one skipped field, world, x, y, z, yaw, pitch.
                String warper = in.readUTF();
                String warpName = in.readUTF();
                in.readUTF();
                String worldName = in.readUTF();
                double x = Double.parseDouble(in.readUTF());
                double y = Double.parseDouble(in.readUTF());
                double z = Double.parseDouble(in.readUTF());
                float yaw = Float.parseFloat(in.readUTF());
                float pitch = Float.parseFloat(in.readUTF());

                // If the world is not loaded here, the spawnMap entry is stored with a null
                // location.
                Location loc = null;
                if(hasWorld(worldName))
                    loc = new Location(Bukkit.getWorld(worldName),x,y,z,yaw,pitch);

                // The entry is keyed by the warper's name as sent. It is then acknowledged through
                // the connection the frame arrived on, with "warp"/"accept", the warper and the
                // warp name.
                OnPlayerSpawn.spawnMap.put(warper,loc);

                sendMessage(player,"warp","accept",warper,warpName);
            }

            if(subTag.equals("accept-serverNone"))
            {
                // accept-serverNone has the same layout as accept, but the warp is carried out on
                // this server. An unknown world ends the frame silently.
                final String warper = in.readUTF();
                in.readUTF();//warpName
                in.readUTF();//server
                final String worldName = in.readUTF();
                final double x = Double.parseDouble(in.readUTF());
                final double y = Double.parseDouble(in.readUTF());
                final double z = Double.parseDouble(in.readUTF());
                final float yaw = Float.parseFloat(in.readUTF());
                final float pitch = Float.parseFloat(in.readUTF());

                if(!hasWorld(worldName)) return;

                // The scheduler runs the teleport one server tick later, and the online check
                // happens at run time, so a player who left within that tick is skipped. The
                // captured values are final so that the anonymous Runnable can use them.
                Bukkit.getScheduler().runTaskLater(HubMain.instance, new Runnable() {
                    @Override
                    public void run() {
                        if(!isOnline(warper)) return;
                        Player p = Bukkit.getPlayer(warper);
                        Location loc = new Location(Bukkit.getWorld(worldName),x,y,z,yaw,pitch);
                        p.teleport(loc);
                    }
                }, 1L);
            }

            // create-Had, created, create-None, deled and list-None each carry only the player's
            // name. Each ends with a fixed notice if that player is online here.
            if(subTag.equals("create-Had"))
            {
                String lister = in.readUTF();
                //check
                if(!isOnline(lister)) return;
                Player p = Bukkit.getPlayer(lister);

                p.sendMessage("§c[系统]§a该坐标点已经存在!");
            }
            if(subTag.equals("created"))
            {
                String lister = in.readUTF();
                //check
                if(!isOnline(lister)) return;
                Player p = Bukkit.getPlayer(lister);

                p.sendMessage("§c[系统]§a创建坐标成功!");

            }
            if(subTag.equals("create-None"))
            {
                String lister = in.readUTF();
                //check
                if(!isOnline(lister)) return;
                Player p = Bukkit.getPlayer(lister);

                p.sendMessage("§c[系统]§a该坐标不存在!");
            }
            if(subTag.equals("deled"))
            {
                String lister = in.readUTF();
                //check
                if(!isOnline(lister)) return;
                Player p = Bukkit.getPlayer(lister);

                p.sendMessage("§c[系统]§a坐标删除成功!");

            }
            if(subTag.equals("list-None"))
            {
                String lister = in.readUTF();
                //check
                if(!isOnline(lister)) return;
                Player p = Bukkit.getPlayer(lister);

                p.sendMessage("§c[系统]§a目前没有任何warp坐标!");
            }
            if(subTag.equals("list"))
            {
                String lister = in.readUTF();
                //check
                if(!isOnline(lister)) return;
                Player p = Bukkit.getPlayer(lister);

                // In list, the raw list text follows the name and is shown as a single chat line.
                // gtplist and stplist instead split their text on commas.
                String raw = in.readUTF();
                p.sendMessage("§c[坐标列表]§a:" + raw);
            }
        }

        //sync
        if(tag.equals("sync-Time"))
        {
            // Sets every loaded world on this server to the same time, so "6000" sets each world
            // to tick 6000. A non-integer string throws before any world is touched.
            int time = Integer.parseInt(in.readUTF());
            for (World wd : Bukkit.getWorlds())
            {
                wd.setTime(time);
            }
        }

        //公共坐标点
        if(tag.equals("gtpnew"))
        {
            String subTag = in.readUTF();
            // A gtpnew result answers a creation check. It carries the player name, a verdict
            // (hasSame, max or continue) and the waypoint name. Any other verdict does nothing.
            if(subTag.equals("result"))
            {
                String pname = in.readUTF();
                //check
                if(!isOnline(pname)) return;
                Player p = Bukkit.getPlayer(pname);
                String request = in.readUTF();
                String name = in.readUTF();
                if(request.equals("hasSame"))
                {
                    p.sendMessage("§c[系统]§a公共坐标§e" + name +"§a已经存在!");
                    return;
                }
                if(request.equals("max"))
                {
                    p.sendMessage("§c[系统]§a你的公共坐标已经达到最大的创建上限");
                    return;
                }
                // For continue, the money check comes first, then the item is consumed, and only
                // then is the money taken. A player who lacks the item therefore keeps their
                // money.
                if(request.equals("continue"))
                {
                    //money
                    if(!Money.haveMoney(p, Settings.I.gtpCreateNeedMoney))
                    {
                        p.sendMessage("§c[系统]§a需要金币§e§l" + Settings.I.gtpCreateNeedMoney);
                        return;
                    }
                    //item: takes one from the first stack whose first lore line matches
                    if(!Settings.I.gtpCreateNeedItem.isEmpty())
                    {
                        // If the configured item string is empty, this whole block is skipped and
                        // no item is needed.
                        boolean hasItem = false;
                        for (int i = 0; i < p.getInventory().getSize(); i++)
                        {
                            if(p.getInventory().getItem(i) == null) continue;
                            ItemStack item = p.getInventory().getItem(i);
                            // Only slots holding an item with lore count, and only the first lore
                            // line is tested, using contains. A line such as "Key: gold" therefore
                            // matches the configured text "gold".
                            if(item.hasItemMeta() && item.getItemMeta().hasLore() && item.getItemMeta().getLore().get(0).contains(Settings.I.gtpCreateNeedItem))
                            {
                                //take out
                                if(item.getAmount() > 1)
                                {
                                    // A stack of 3 becomes 2. A single item is removed through
                                    // removeItem instead.
                                    item.setAmount(item.getAmount() - 1);
                                }else
                                {
                                    p.getInventory().removeItem(item);
                                }
                                hasItem = true;
                                break;
                            }
                        }
                        if(!hasItem)
                        {
                            p.sendMessage("§c[系统]§a需要创建公共坐标的物品§b§l" + Settings.I.gtpCreateNeedItem);
                            return;
                        }
                    }
                    //take out money
                    Money.takeMoney(p,Settings.I.gtpCreateNeedMoney);

                    //create
                    Location loc = p.getLocation();
                    // The confirm frame carries the name, the owner, the world, and then x, y, z,
                    // pitch, yaw as decimal strings. Pitch precedes yaw here, matching the order
                    // in which the gtp data branch reads them back.
                    sendMessage(p,"gtpnew","confirm",name,p.getName(),loc.getWorld().getName(),
                            String.valueOf(loc.getX()),String.valueOf(loc.getY()),String.valueOf(loc.getZ()),
                            String.valueOf(loc.getPitch()),String.valueOf(loc.getYaw()));

                    // The message reports the configured cost and item, even when the item setting
                    // is empty.
                    p.sendMessage("§c[系统]§a创建公共坐标§e§l" + name + "§a成功,花费了金币§b§l" + Settings.I.gtpCreateNeedMoney +
                            "§a物品§e§l" + Settings.I.gtpCreateNeedItem);

                    //boardcast
                    BroadcastCom.sendBoardCast("§c[系统]§a玩家§b§l" + pname + "§a创建了公共坐标§e§l" + name + "§a欢迎大家光临"
                    );
                }
            }
        }

        if(tag.equals("gtplist"))
        {
            // In gtplist, the player name and the list text are both read before the online check.
            // The text "none" means there are no waypoints. Otherwise the text is split on commas,
            // so "home,mine" prints a header and then "home" and "mine" on separate lines.
            String subTag = in.readUTF();
            if(subTag.equals("result"))
            {
                String pname = in.readUTF();
                String text = in.readUTF();
                //check
                if(!isOnline(pname)) return;
                Player p = Bukkit.getPlayer(pname);

                if(!text.equals("none"))
                {
                    String[] raws = text.split(",");
                    p.sendMessage("§c[系统]§a公共坐标点列表:");
                    for(String s : raws)
                    {
                        p.sendMessage(s);
                    }
                }else
                {
                    p.sendMessage("§c[系统]§a你尚未创建任何公共坐标点");
                }
            }
        }

        if(tag.equals("gtpdel"))
        {
            String subTag = in.readUTF();
            if(subTag.equals("result"))
            {
                // A gtpdel result gives the waypoint name, then the player name, then the result.
                // Results other than "none" and "success" send nothing.
                String name = in.readUTF();
                String pname = in.readUTF();
                String result = in.readUTF();

                //check
                if(!isOnline(pname)) return;
                Player p = Bukkit.getPlayer(pname);

                if(result.equals("none"))
                {
                    p.sendMessage("§c[系统]§a没有该公共坐标点§e§l" + name);
                    return;
                }
                if(result.equals("success"))
                {
                    p.sendMessage("§c[系统]§a删除公共坐标点§e§l" + name +"§a成功");
                    return;
                }
            }
        }

        //公共坐标点传送
        if(tag.equals("gtp"))
        {
            String subTag = in.readUTF();

            if(subTag.equals("result"))
            {
                // The order here is waypoint name, player name, result, unlike gtpnew, which puts
                // the player name first.
                final String name = in.readUTF();
                final String pname = in.readUTF();
                final String result = in.readUTF();
                // For none, the player is told that the waypoint does not exist, if they are
                // online here.
                if(result.equals("none"))
                {
                    //check
                    if(!isOnline(pname)) return;
                    Player p = Bukkit.getPlayer(pname);
                    p.sendMessage("§c[系统]§a坐标点§e§l" + name + "§a不存在");
                    return;
                }

                if(result.equals("data"))
                {
                    // data is followed by world, x, y, z, pitch, yaw and a welcome message. The
                    // world must be loaded here, matched ignoring case as in hasWorld, or the
                    // frame ends without a reply.
                    final String world = in.readUTF();
                    final double x = Double.parseDouble(in.readUTF());
                    final double y = Double.parseDouble(in.readUTF());
                    final double z = Double.parseDouble(in.readUTF());
                    final float pitch = Float.parseFloat(in.readUTF());
                    final float yaw = Float.parseFloat(in.readUTF());
                    final String welcome = in.readUTF();
                    boolean hasWorld = false;
                    for (World wd : Bukkit.getWorlds())
                    {
                        if(wd.getName().equalsIgnoreCase(world))
                        {
                            hasWorld = true;
                            break;
                        }
                    }

                    if(!hasWorld) return;

                    final World wd = Bukkit.getWorld(world);
                    // Location takes yaw before pitch, so the pitch-first order read above is
                    // swapped back here.
                    final Location loc = new Location(wd,x,y,z,yaw,pitch);

                    // A player who is already here is teleported at once and shown the welcome
                    // text. Otherwise the location and the welcome text are stored under the
                    // player's name as sent, in spawnMap and msgMap. Then "gtp"/"ready" with the
                    // waypoint and player name goes back through the carrying connection.
                    if(isOnline(pname))
                    {
                        Player p = Bukkit.getPlayer(pname);
                        p.teleport(loc);
                        p.sendMessage(welcome);
                    }else
                    {
                        OnPlayerSpawn.spawnMap.put(pname,loc);
                        OnPlayerSpawn.msgMap.put(pname,welcome);
                        //back to bungee
                        sendMessage(player,"gtp","ready",name,pname);
                    }
                }
                // result-none has the same fields as data, but the teleport is deferred by one
                // tick and no reply is sent. A player who is not online when the task runs is
                // skipped, and nothing is stored for them.
                if(result.equals("result-none"))
                {
                    final String world = in.readUTF();
                    final double x = Double.parseDouble(in.readUTF());
                    final double y = Double.parseDouble(in.readUTF());
                    final double z = Double.parseDouble(in.readUTF());
                    final float pitch = Float.parseFloat(in.readUTF());
                    final float yaw = Float.parseFloat(in.readUTF());
                    final String welcome = in.readUTF();
                    boolean hasWorld = false;
                    for (World wd : Bukkit.getWorlds())
                    {
                        if(wd.getName().equalsIgnoreCase(world))
                        {
                            hasWorld = true;
                            break;
                        }
                    }
                    if(!hasWorld) return;

                    final World wd = Bukkit.getWorld(world);
                    final Location loc = new Location(wd,x,y,z,yaw,pitch);

                    Bukkit.getScheduler().runTaskLater(HubMain.instance, new Runnable() {
                        @Override
                        public void run() {
                            if(!isOnline(pname)) return;
                            Player p = Bukkit.getPlayer(pname);
                            p.teleport(loc);
                            p.sendMessage(welcome);
                        }
                    },1L);
                }

            }
        }

        ///////////////////////////////////////////////////
        //stp
        if(tag.equals("stpnew"))
        {
            String subTag = in.readUTF();
            // stpnew mirrors gtpnew field for field but uses the private-waypoint cost and item
            // settings. No broadcast follows success.
            if(subTag.equals("result"))
            {
                String pname = in.readUTF();
                //check
                if(!isOnline(pname)) return;
                Player p = Bukkit.getPlayer(pname);

                String request = in.readUTF();
                String name = in.readUTF();
                if(request.equals("hasSame"))
                {
                    p.sendMessage("§c[系统]§a你已经拥有了私有坐标§e" + name);
                    return;
                }
                if(request.equals("max"))
                {
                    p.sendMessage("§c[系统]§a你的私有坐标已经达到最大的创建上限");
                    return;
                }
                if(request.equals("continue"))
                {
                    //money
                    if(!Money.haveMoney(p, Settings.I.stpCreateNeedMoney))
                    {
                        p.sendMessage("§c[系统]§a需要金币§e§l" + Settings.I.stpCreateNeedMoney);
                        return;
                    }
                    //item: takes one from the first stack whose first lore line matches
                    if(!Settings.I.stpCreateNeedItem.isEmpty())
                    {
                        boolean hasItem = false;
                        for (int i = 0; i < p.getInventory().getSize(); i++)
                        {
                            if(p.getInventory().getItem(i) == null) continue;
                            ItemStack item = p.getInventory().getItem(i);
                            if(item.hasItemMeta() && item.getItemMeta().hasLore() && item.getItemMeta().getLore().get(0).contains(Settings.I.stpCreateNeedItem))
                            {
                                //take out
                                if(item.getAmount() > 1)
                                {
                                    item.setAmount(item.getAmount() - 1);
                                }else
                                {
                                    p.getInventory().removeItem(item);
                                }
                                hasItem = true;
                                break;
                            }
                        }
                        if(!hasItem)
                        {
                            p.sendMessage("§c[系统]§a需要创建私有坐标的物品§b§l" + Settings.I.stpCreateNeedItem);
                            return;
                        }
                    }
                    //take out money
                    Money.takeMoney(p,Settings.I.stpCreateNeedMoney);

                    //create
                    Location loc = p.getLocation();
                    // Same confirm layout as gtpnew, with pitch before yaw.
                    sendMessage(p,"stpnew","confirm",name,p.getName(),loc.getWorld().getName(),
                            String.valueOf(loc.getX()),String.valueOf(loc.getY()),String.valueOf(loc.getZ()),
                            String.valueOf(loc.getPitch()),String.valueOf(loc.getYaw()));

                    p.sendMessage("§c[系统]§a创建私有坐标§e§l" + name + "§a成功,花费了金币§b§l" + Settings.I.stpCreateNeedMoney +
                            "§a物品§e§l" + Settings.I.stpCreateNeedItem);
                }
            }
        }

        //stplist
        if(tag.equals("stplist"))
        {
            String subTag = in.readUTF();
            if(subTag.equals("result"))
            {
                // stplist uses the same format as gtplist, where "none" means there are no private
                // waypoints.
                String pname = in.readUTF();
                String text = in.readUTF();
                //check
                if(!isOnline(pname)) return;
                Player p = Bukkit.getPlayer(pname);

                if(!text.equals("none"))
                {
                    String[] raws = text.split(",");
                    p.sendMessage("§c[系统]§a私有坐标点列表:");
                    for(String s : raws)
                    {
                        p.sendMessage(s);
                    }
                }else
                {
                    p.sendMessage("§c[系统]§a你尚未创建任何私有坐标点");
                }
            }
        }

        //stpdel
        if(tag.equals("stpdel"))
        {
            String subTag = in.readUTF();
            if(subTag.equals("result"))
            {
                // stpdel carries the waypoint name, the player name and the result, and is handled
                // like gtpdel.
                String name = in.readUTF();
                String pname = in.readUTF();
                String result = in.readUTF();

                //check
                if(!isOnline(pname)) return;
                Player p = Bukkit.getPlayer(pname);

                if(result.equals("none"))
                {
                    p.sendMessage("§c[系统]§a没有该私有坐标点§e§l" + name);
                    return;
                }
                if(result.equals("success"))
                {
                    p.sendMessage("§c[系统]§a删除私有坐标点§e§l" + name +"§a成功");
                    return;
                }
            }
        }

        //stp
        if(tag.equals("stp"))
        {
            String subTag = in.readUTF();

            if(subTag.equals("result"))
            {
                // An stp result has the same layout as gtp, but data and result-none carry no
                // welcome field, so each ends after the yaw.
                final String name = in.readUTF();
                final String pname = in.readUTF();
                final String result = in.readUTF();
                if(result.equals("none"))
                {
                    //check
                    if(!isOnline(pname)) return;
                    Player p = Bukkit.getPlayer(pname);
                    p.sendMessage("§c[系统]§a坐标点§e§l" + name + "§a不存在");
                    return;
                }

                if(result.equals("data"))
                {
                    final String world = in.readUTF();
                    final double x = Double.parseDouble(in.readUTF());
                    final double y = Double.parseDouble(in.readUTF());
                    final double z = Double.parseDouble(in.readUTF());
                    final float pitch = Float.parseFloat(in.readUTF());
                    final float yaw = Float.parseFloat(in.readUTF());

                    boolean hasWorld = false;
                    for (World wd : Bukkit.getWorlds())
                    {
                        if(wd.getName().equalsIgnoreCase(world))
                        {
                            hasWorld = true;
                            break;
                        }
                    }

                    if(!hasWorld) return;

                    final World wd = Bukkit.getWorld(world);
                    final Location loc = new Location(wd,x,y,z,yaw,pitch);

                    // A player who is here is teleported at once. Otherwise only the location is
                    // stored and "stp"/"ready" is sent, with no welcome text.
                    if(isOnline(pname))
                    {
                        Player p = Bukkit.getPlayer(pname);
                        p.teleport(loc);
                    }else
                    {
                        OnPlayerSpawn.spawnMap.put(pname,loc);
                        //back to bungee
                        sendMessage(player,"stp","ready",name,pname);
                    }
                }
                if(result.equals("result-none"))
                {
                    final String world = in.readUTF();
                    final double x = Double.parseDouble(in.readUTF());
                    final double y = Double.parseDouble(in.readUTF());
                    final double z = Double.parseDouble(in.readUTF());
                    final float pitch = Float.parseFloat(in.readUTF());
                    final float yaw = Float.parseFloat(in.readUTF());

                    boolean hasWorld = false;
                    for (World wd : Bukkit.getWorlds())
                    {
                        if(wd.getName().equalsIgnoreCase(world))
                        {
                            hasWorld = true;
                            break;
                        }
                    }
                    if(!hasWorld) return;

                    final World wd = Bukkit.getWorld(world);
                    final Location loc = new Location(wd,x,y,z,yaw,pitch);

                    // Deferred by one tick as in the gtp branch; the online check happens when the
                    // task runs.
                    Bukkit.getScheduler().runTaskLater(HubMain.instance, new Runnable() {
                        @Override
                        public void run() {
                            if(!isOnline(pname)) return;
                            Player p = Bukkit.getPlayer(pname);
                            p.teleport(loc);
                        }
                    },1L);
                }

            }
        }

    }

    //////////////////////////
    public static void sendMessage(Player p,String tag,String sub,String... text)
    {
        // Writes "BungeeHub", the tag, the subtag and each extra string as UTF, in that order. For
        // example, sendMessage(p, "gtp", "ready", "home", "Alex") produces five strings. The frame
        // travels over p's connection on the BungeeCord channel.
        ByteArrayDataOutput out = ByteStreams.newDataOutput();

        out.writeUTF("BungeeHub");
        out.writeUTF(tag);
        out.writeUTF(sub);
        for (String s : text)
        {
            out.writeUTF(s);
        }

        p.sendPluginMessage(HubMain.instance,"BungeeCord",out.toByteArray());
    }

    /**
     * Scans the online players one by one, comparing names case-insensitively. A null name never
     * matches, so it gives false.
     */
    public static boolean isOnline(String pname)
    {
        for (Player p : Bukkit.getOnlinePlayers())
        {
            if(p.getName().equalsIgnoreCase(pname))
                return true;
        }
        return false;
    }
    /**
     * Does the same case-insensitive scan over loaded worlds. It returns true only if some world's
     * name matches, so "World" matches a world named "world".
     */
    public static boolean hasWorld(String name)
    {
        for (World wd : Bukkit.getWorlds())
        {
            if(wd.getName().equalsIgnoreCase(name))
                return true;
        }
        return false;
    }
}
