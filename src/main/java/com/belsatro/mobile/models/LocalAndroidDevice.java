/*
 * Builds a local device from adb properties, naming it by manufacturer and model and giving its
 * version as Android plus the release number.
 */
package com.belsatro.mobile.models;

import java.util.Map;

public class LocalAndroidDevice extends LocalMobileDevice {
	public LocalAndroidDevice(Map<String, String> properties) {
		super(properties.get("serial"), properties.get("ro.product.manufacturer") + " " + properties.get("ro.product.model"),
				"Android " + properties.get("ro.build.version.release"));
	}
}
