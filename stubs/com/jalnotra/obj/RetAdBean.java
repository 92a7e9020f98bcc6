/*
 * Stand-in for the ad SDK's answer from its ad server.
 */
package com.jalnotra.obj;

import java.io.Serializable;

public class RetAdBean implements Serializable {
	private int agt;

	public int getAgt() {
		return agt;
	}
}
