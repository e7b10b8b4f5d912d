package com.kms.katalon.execution.mobile.driver;

import com.kms.katalon.configuration.core.interfaces.IDriverConnector;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for the IDE's mobile driver connectors, which read the project folder's driver settings.
abstract class MobileDriverConnector implements IDriverConnector {
	private final Map<String, String> systemProperties = new LinkedHashMap<>();

	MobileDriverConnector(String configurationFolderPath) throws IOException {
		if (!new File(configurationFolderPath).isDirectory()) {
			throw new IOException("No project folder at " + configurationFolderPath);
		}
	}

	@Override
	public Map<String, String> getSystemProperties() {
		return systemProperties;
	}

	@Override
	public void updateSystemProperties(Map<String, String> systemProperties) {
		this.systemProperties.putAll(systemProperties);
	}
}
