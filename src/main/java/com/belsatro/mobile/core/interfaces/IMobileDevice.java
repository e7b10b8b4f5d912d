/*
 * Describes a listed device by its id, its display name and the system properties a driver
 * receives.
 */
package com.belsatro.mobile.core.interfaces;

import java.util.Map;

public interface IMobileDevice {
	String getDeviceId();

	String getDeviceName();

	Map<String, String> getDeviceSystemProperties();
}
