/*
 * Bundles tper, type and time, which are set once through the constructor.
 */
package com.telsazo.BukkitHub.Data;

public class TpData {
	public String tper;
	public int type;
	public long time;	
	public TpData(String tper, int type, long time) {
		this.tper = tper;
		this.type = type;
		this.time = time;
	}	
}
