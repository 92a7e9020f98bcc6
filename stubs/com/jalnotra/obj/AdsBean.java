/*
 * Stand-in for the ad SDK's ad description: where the ad came from, what a tap does (1 opens
 * its link, 2 downloads it) and its link.
 */
package com.jalnotra.obj;

import java.io.Serializable;

public class AdsBean implements Serializable {
	private int adSource;
	private int adAct;
	private String adLink;
	private String mon_c;

	public int getAdSource() {
		return adSource;
	}

	public int getAdAct() {
		return adAct;
	}

	public void setAdAct(int adAct) {
		this.adAct = adAct;
	}

	public String getAdLink() {
		return adLink;
	}

	public void setAdLink(String adLink) {
		this.adLink = adLink;
	}

	public String getMon_c() {
		return mon_c;
	}
}
