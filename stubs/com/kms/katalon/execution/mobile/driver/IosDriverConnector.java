package com.kms.katalon.execution.mobile.driver;

import java.io.IOException;

// Stand-in for the IDE's Ios driver connector.
public class IosDriverConnector extends MobileDriverConnector {
	public IosDriverConnector(String configurationFolderPath) throws IOException {
		super(configurationFolderPath);
	}
}
