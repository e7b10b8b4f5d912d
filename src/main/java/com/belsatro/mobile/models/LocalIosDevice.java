/*
 * Builds a local device from ideviceinfo properties, using the unique id, the device name and iOS
 * plus the product version.
 */
package com.belsatro.mobile.models;

import java.util.Map;

public class LocalIosDevice extends LocalMobileDevice {
	public LocalIosDevice(Map<String, String> properties) {
		super(properties.get("UniqueDeviceID"), properties.get("DeviceName"), "iOS " + properties.get("ProductVersion"));
	}
}
