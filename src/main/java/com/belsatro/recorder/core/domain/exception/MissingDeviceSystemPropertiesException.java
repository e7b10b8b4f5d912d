/*
 * Recording failure that names a device with no system properties; it has no cause.
 */
package com.belsatro.recorder.core.domain.exception;

public class MissingDeviceSystemPropertiesException extends RecordingException {
	public MissingDeviceSystemPropertiesException(String deviceName) {
		super("Device " + deviceName + " has no system properties", null);
	}
}
