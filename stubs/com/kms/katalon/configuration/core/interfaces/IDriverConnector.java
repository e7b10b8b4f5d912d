package com.kms.katalon.configuration.core.interfaces;

import java.util.Map;

// Stand-in for the IDE's driver connector: the system properties a driver is started with.
public interface IDriverConnector {
	Map<String, String> getSystemProperties();

	void updateSystemProperties(Map<String, String> systemProperties);
}
