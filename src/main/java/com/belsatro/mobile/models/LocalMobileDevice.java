/*
 * Keeps a device's id, display name and OS version in one ordered property map. The getters read
 * their values back from that map, so the properties a driver gets and the values shown to the
 * user come from the same entries.
 */
package com.belsatro.mobile.models;

import com.belsatro.mobile.core.interfaces.IMobileDevice;

import java.util.LinkedHashMap;
import java.util.Map;

// Its system properties tell a driver which device to reach.
abstract class LocalMobileDevice implements IMobileDevice {
	/**
	 * A LinkedHashMap keeps the keys in insertion order: deviceId, then deviceName, then
	 * deviceOSVersion.
	 */
	private final Map<String, String> systemProperties = new LinkedHashMap<>();

	LocalMobileDevice(String deviceId, String deviceName, String osVersion) {
		systemProperties.put("deviceId", deviceId);
		// The stored name carries the version. For example, name X with version Android 14 is
		// stored as X (Android 14), and a null part shows as the text null.
		systemProperties.put("deviceName", deviceName + " (" + osVersion + ")");
		systemProperties.put("deviceOSVersion", osVersion);
	}

	@Override
	public String getDeviceId() {
		return systemProperties.get("deviceId");
	}

	@Override
	public String getDeviceName() {
		return systemProperties.get("deviceName");
	}

	@Override
	public Map<String, String> getDeviceSystemProperties() {
		return systemProperties;
	}
}
