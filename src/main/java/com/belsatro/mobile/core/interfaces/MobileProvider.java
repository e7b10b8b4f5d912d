/*
 * Base for device providers that turns a map from name to driver connector into a map from the
 * same names to each connector's system properties, built as a new HashMap on every call.
 */
package com.belsatro.mobile.core.interfaces;

import com.kms.katalon.configuration.core.interfaces.IDriverConnector;

import java.util.HashMap;
import java.util.Map;

public abstract class MobileProvider implements IMobileProvider {
	protected Map<String, Object> getDriverExecutionProperties(Map<String, IDriverConnector> driverConnectors) {
		Map<String, Object> properties = new HashMap<>();
		driverConnectors.forEach((name, connector) -> properties.put(name, connector.getSystemProperties()));
		return properties;
	}
}
