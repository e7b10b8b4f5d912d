/*
 * Lists attached iOS devices with idevice_id, and reads one device's properties with ideviceinfo.
 */
package com.belsatro.mobile.utils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class IDeviceUtil {
	/**
	 * The key is one run of word characters before ": ". For example, "ProductVersion: 17.1" gives
	 * ProductVersion mapped to 17.1.
	 */
	private static final Pattern PROPERTY = Pattern.compile("(\\w+): (.*)");

	public static List<String> getDeviceIds() throws IOException, InterruptedException {
		// Lines that are blank once trimmed are dropped, so empty output gives an empty list.
		return CommandUtil.run("idevice_id", "-l").stream().map(String::trim).filter(id -> !id.isEmpty()).toList();
	}

	public static Map<String, String> getDeviceProperties(String deviceId) throws IOException, InterruptedException {
		return CommandUtil.toMap(CommandUtil.run("ideviceinfo", "-u", deviceId), PROPERTY);
	}
}
