/*
 * Describes a source of mobile devices. It lists devices and applications for a platform and says
 * whether it is enabled. It also builds the execution settings for one chosen device id, and any
 * failure there surfaces as a checked RecordingException.
 */
package com.belsatro.mobile.core.interfaces;

import com.belsatro.mobile.core.enums.MobileDevicePlatform;
import com.belsatro.recorder.core.domain.exception.RecordingException;

import java.util.List;
import java.util.Map;

public interface IMobileProvider {
	List<IMobileApplication> getApplications(MobileDevicePlatform platform);

	List<IMobileDevice> getDevices(MobileDevicePlatform platform);

	boolean isEnabled();

	Map<String, Object> buildExecutionSettings(MobileDevicePlatform devicePlatform, String deviceId) throws RecordingException;
}
