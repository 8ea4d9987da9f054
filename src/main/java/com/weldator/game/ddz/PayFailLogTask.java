/*
 * Runnable wrapper that passes a name and detail to MainActivity.postfaillogforctpay on whichever
 * thread runs it.
 */
package com.weldator.game.ddz;

final class PayFailLogTask implements Runnable {
	final String name;

	final String detail;

	PayFailLogTask(String name, String detail) {
		this.name = name;
		this.detail = detail;
	}

	public void run() {
		MainActivity.postfaillogforctpay(name, detail);
	}
}
