/*
 * Recording failure that names the platform and an id matching no device, for example "ANDROID
 * device not found: unknown". It has no cause.
 */
package com.belsatro.recorder.mobile.core.exceptions;

import com.belsatro.mobile.core.enums.MobileDevicePlatform;
import com.belsatro.recorder.core.domain.exception.RecordingException;

public class DeviceNotFoundException extends RecordingException {
	public DeviceNotFoundException(MobileDevicePlatform platform, String deviceId) {
		super(platform + " device not found: " + deviceId, null);
	}
}
