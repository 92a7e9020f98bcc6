package com.jalnotra.obj;

import java.io.Serializable;

/**
 * Stand-in for the ad SDK's answer from its ad server.
 */
public class RetAdBean implements Serializable {
	private int agt;

	public int getAgt() {
		return agt;
	}
}
