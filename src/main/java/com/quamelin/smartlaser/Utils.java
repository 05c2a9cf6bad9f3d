package com.quamelin.smartlaser;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class Utils {
	/**
	 * The device's first address outside loopback, IPv4 or IPv6, without its last number: 192.168.1.20
	 * gives "192.168.1". Empty when there is none.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						String ip = addr.getHostAddress();
						return ip.substring(0, ip.lastIndexOf(useIPv4 ? '.' : ':'));
					}
				}
			}
		} catch (SocketException e) {
			Log.i("ip", "no network interfaces");
		}
		return "";
	}
}
