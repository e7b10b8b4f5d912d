package com.kms.katalon.composer.components.services;

import org.eclipse.swt.widgets.Display;

// Stand-in for the IDE's UI synchronize service: runs code on the thread of the Display that the host hands it.
public class UISynchronizeService {
	private static Display display;

	public static void setDisplay(Display display) {
		UISynchronizeService.display = display;
	}

	public static boolean isAvailable() {
		return display != null && !display.isDisposed();
	}

	public static void syncExec(Runnable runnable) {
		display.syncExec(runnable);
	}
}
