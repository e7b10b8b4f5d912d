/*
 * Tests the local provider end to end. It writes device files under MOBILE_DEVICES_DIR and builds
 * the factory once through HostExample. It then checks device listing for each platform, the
 * Android SDK check with and without a display, and the execution settings. The factory and
 * provider are static and shared by all tests, so tests that change the open project or the
 * osgi.os property restore them in finally blocks.
 */
package com.belsatro.mobile.models;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.belsatro.mobile.core.enums.MobileDevicePlatform;
import com.belsatro.mobile.core.enums.MobileProvider;
import com.belsatro.mobile.core.interfaces.IMobileProviderFactory;
import com.belsatro.mobile.example.HostExample;
import com.belsatro.recorder.core.domain.exception.DriverConnectorInitializationException;
import com.belsatro.recorder.mobile.core.exceptions.DeviceNotFoundException;
import com.kms.katalon.composer.components.services.UISynchronizeService;
import com.kms.katalon.controller.ProjectController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LocalProviderTest {
	static IMobileProviderFactory factory;
	static LocalProvider provider;

	@BeforeAll
	static void attachDevices() throws Exception {
		// Path.of throws NullPointerException when MOBILE_DEVICES_DIR is unset.
		Path devices = Path.of(System.getenv("MOBILE_DEVICES_DIR"));
		Files.createDirectories(devices.resolve("android"));
		Files.createDirectories(devices.resolve("ios"));
		// Each file name is the device id the tests later expect, and the file text follows the
		// bracketed getprop line format that AdbUtil's pattern reads.
		Files.writeString(devices.resolve("android/emulator-5554"), "[ro.product.manufacturer]: [Google]\n[ro.product.model]: [Pixel 7]\n[ro.build.version.release]: [14]\n");
		Files.writeString(devices.resolve("android/R58M"), "[ro.product.manufacturer]: [samsung]\n[ro.product.model]: [SM-G991B]\n[ro.build.version.release]: [13]\n");
		Files.writeString(devices.resolve("ios/0000-A1"), "DeviceName: Ann's iPhone\nProductVersion: 17.1\nUniqueDeviceID: 0000-A1\n");
		// The simulator under the watchOS header is expected to be left out, which matches
		// XcrunUtil keeping only entries under iOS runtimes.
		Files.writeString(devices.resolve("ios/simulators"), "-- iOS 17.2 --\n    iPhone 15 (AB-01) (Shutdown)\n    iPad Air (5th generation) (AB-02) (Booted)\n"
				+ "-- watchOS 10.2 --\n    Apple Watch (AB-03) (Shutdown)\n");
		factory = HostExample.createFactory();
		provider = (LocalProvider) factory.getProvider(MobileProvider.LOCAL);
	}

	static List<String> names(MobileDevicePlatform platform) {
		// Each entry is the id, a space and the display name, so emulator-5554 ends in "(Android
		// 14)".
		return provider.getDevices(platform).stream().map(device -> device.getDeviceId() + " " + device.getDeviceName()).toList();
	}

	@Test
	void factoryFindsTheLocalProvider() {
		assertSame(provider, factory.getProvider(MobileProvider.LOCAL));
		assertNull(factory.getProvider(null));
		assertEquals(List.of(MobileProvider.LOCAL), factory.getSupportedProviders());
	}

	@Test
	void listsAndroidDevicesWithoutUi() {
		// With no Display handed to UISynchronizeService, the SDK check is expected to return
		// false, while Android devices are still listed.
		assertFalse(provider.checkAndroidSdk());
		// Sorting puts R58M first because uppercase R comes before lowercase e in String order.
		assertEquals(List.of("R58M samsung SM-G991B (Android 13)", "emulator-5554 Google Pixel 7 (Android 14)"),
				names(MobileDevicePlatform.ANDROID).stream().sorted().toList());
	}

	@Test
	void checksTheAndroidSdkOnTheUiThread() {
		// Creating a Display needs a graphical display, so the test is skipped when DISPLAY is
		// unset.
		assumeTrue(System.getenv("DISPLAY") != null);
		Display display = new Display();
		try {
			UISynchronizeService.setDisplay(display);
			assertTrue(provider.checkAndroidSdk());
			assertEquals(2, provider.getDevices(MobileDevicePlatform.ANDROID).size());
		} finally {
			display.dispose();
		}
	}

	@Test
	void listsIosDevicesAndSimulatorsOnMacOnly() {
		// iOS listing is expected to stay empty until osgi.os is macosx. The property is cleared
		// in finally so later tests see the default.
		assertEquals(List.of(), names(MobileDevicePlatform.IOS));
		System.setProperty("osgi.os", "macosx");
		try {
			// The physical device is expected to come before the simulators, which get the
			// Simulator suffix from LocalIosSimulator.
			assertEquals(List.of("0000-A1 Ann's iPhone (iOS 17.1)", "AB-01 iPhone 15 Simulator (iOS 17.2)",
					"AB-02 iPad Air (5th generation) Simulator (iOS 17.2)"), names(MobileDevicePlatform.IOS));
		} finally {
			System.clearProperty("osgi.os");
		}
	}

	@Test
	void buildsExecutionSettingsForAListedDevice() throws Exception {
		var device = provider.getDevices(MobileDevicePlatform.ANDROID).get(0);
		Map<?, ?> execution = (Map<?, ?>) provider.buildExecutionSettings(MobileDevicePlatform.ANDROID, device.getDeviceId()).get("execution");
		assertEquals(List.of("general", "drivers"), List.copyOf(execution.keySet()));
		// The drivers entry maps the connector name Mobile to exactly the chosen device's system
		// properties.
		assertEquals(Map.of("Mobile", device.getDeviceSystemProperties()), execution.get("drivers"));
		assertThrows(DeviceNotFoundException.class, () -> provider.buildExecutionSettings(MobileDevicePlatform.ANDROID, "unknown"));
		// A project folder that is not a directory makes the driver connector constructors throw
		// IOException, which is expected to surface as DriverConnectorInitializationException.
		// Reopening the working folder afterwards keeps the shared project state that HostExample
		// set up.
		ProjectController.getInstance().openProject("missing-folder");
		try {
			assertThrows(DriverConnectorInitializationException.class, () -> provider.buildExecutionSettings(MobileDevicePlatform.ANDROID, device.getDeviceId()));
		} finally {
			ProjectController.getInstance().openProject(System.getProperty("user.dir"));
		}
	}
}
