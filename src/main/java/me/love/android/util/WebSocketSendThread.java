/*
 * Encrypts one message with AesCrypto and sends it on WebSocketUtil.socket, blocking this thread
 * until the socket reports that it is connected.
 */
package me.love.android.util;

import app.util.ErrorLogger;

import me.love.android.application.BaseApplication;

final class WebSocketSendThread implements Runnable {
	final String message;

	WebSocketSendThread(String m) {
		message = m;
	}

	@Override
	public void run() {
		try {
			// Encryption runs before any connect attempt, so a failure here skips connecting
			// altogether.
			String raw = AesCrypto.encrypt(message);

			// Reconnect every 3 seconds until the socket is connected
			while (!WebSocketUtil.isConnected()) {
				WebSocketUtil.connect(WebSocketUtil.context);
				Thread.sleep(3000);
			}

			WebSocketUtil.socket.send(raw);
		} catch (Exception e) {
			ErrorLogger.log(BaseApplication.instance, e);
		}
	}
}
