package com.altafen.sport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;

import sportapi.ApiServer;

/**
 * Starts the API stand-in for a test, points the app at it through the JVM's proxy setting, and waits until
 * the app's answers have arrived.
 */
public final class StandIn {

	private static ApiServer server;

	private StandIn() {
	}

	/** A fresh stand-in with its seed data; the one before is stopped. */
	public static ApiServer start() throws IOException {
		if (server != null) {
			server.stop();
		}
		server = ApiServer.startOnFreePort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	/**
	 * Runs the main looper, its clock going on with the real one (layout passes and image loads need frames),
	 * until no request is under way and nothing new has come for a while.
	 */
	public static void settle() {
		long deadline = System.currentTimeMillis() + 15000;
		long last = -1;
		int quiet = 0;
		while (quiet < 4 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			long handled = server.handled();
			quiet = server.idle() && handled == last ? quiet + 1 : 0;
			last = handled;
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
