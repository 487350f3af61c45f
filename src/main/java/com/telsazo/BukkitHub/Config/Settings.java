/*
 * Plain public fields hold configuration that other code reads, such as Chat_Format as the chat
 * template and RandomEnter as the random spawn range. The constructor stores each new instance in
 * the static I, so readers always see the most recently built one.
 */
package com.telsazo.BukkitHub.Config;

import java.util.Map;

public class Settings {
	public  static Settings I;
	public Settings() {
		I = this;
	}
	public  String mysqlip;
	public  int mysqlport;
	public  String mysqldatabase;
	public  String user;
	public  String password;
	public  int minPoolSize;
	public  int maxPoolSize;
	public  int acquireIncrement;
	public  int initialPoolSize;
	public  int maxIdleTime;
	public  boolean syncChat;
	public String Chat_Format;
	
	public int Tp_Cooldown;
	public int Tp_ValidTime;
	
	public int RandomEnter;

	/**gtp**/
	public int gtpCreateNeedMoney;
	public String gtpCreateNeedItem;
	public Map<String,Integer> gtpCreatePex;
	
	/**stp**/
	public int stpCreateNeedMoney;
	public String stpCreateNeedItem;
	public Map<String,Integer> stpCreatePex;
}
