/*
 * Checks that adb can be found and, when it can't, warns the user in a modal SWT message box
 * before returning false.
 */
package com.belsatro.capability.composer.mobile.util;

import com.belsatro.mobile.utils.AdbUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class MobileDeviceUIProvider {
	// Runs on the UI thread.
	public static boolean checkAndroidSDKExist(Shell activeShell) {
		if (AdbUtil.isAdbAvailable()) {
			return true;
		}
		// With no caller's shell, a temporary shell on the current display parents the box.
		Shell shell = activeShell != null ? activeShell : new Shell(Display.getCurrent());
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
		messageBox.setText("Android SDK not found");
		messageBox.setMessage("The Android SDK was not found. Set ANDROID_HOME to the folder of the Android SDK.");
		messageBox.open();
		// Only the temporary shell is disposed here, because the caller's shell stays open and
		// remains the caller's to manage.
		if (shell != activeShell) {
			shell.dispose();
		}
		return false;
	}
}
