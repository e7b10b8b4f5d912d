package com.kms.katalon.execution.configuration.impl;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the IDE's default execution settings.
public class DefaultExecutionSetting {
	public static Map<String, Object> buildExecutionSettingsForMobileRecorder() {
		return new HashMap<>(Map.of("timeout", 30));
	}
}
