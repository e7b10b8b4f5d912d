package com.kms.katalon.execution.mobile.driver;

import java.io.IOException;

// Stand-in for the IDE's Android driver connector.
public class AndroidDriverConnector extends MobileDriverConnector {
	public AndroidDriverConnector(String configurationFolderPath) throws IOException {
		super(configurationFolderPath);
	}
}
