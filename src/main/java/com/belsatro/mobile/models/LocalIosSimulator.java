/*
 * Builds a local device from one simulator map of XcrunUtil, adding Simulator to its name.
 */
package com.belsatro.mobile.models;

import java.util.Map;

public class LocalIosSimulator extends LocalMobileDevice {
	public LocalIosSimulator(Map<String, String> properties) {
		super(properties.get("udid"), properties.get("name") + " Simulator", "iOS " + properties.get("version"));
	}
}
