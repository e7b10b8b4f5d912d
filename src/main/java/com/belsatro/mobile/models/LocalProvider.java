/*
 * Lists the Android and iOS devices that are attached to or running on the local machine, and
 * turns one chosen device into a nested execution-settings map for the mobile recorder. getDevices
 * picks a branch by platform. Android ids and properties come from AdbUtil, and inside the UI this
 * is gated by an SDK check. iOS merges real devices from IDeviceUtil with simulators from
 * XcrunUtil, and both sources are only queried on macOS. buildExecutionSettings calls getDevices
 * again to find the device by id. The instance caches the simulator list and a positive SDK
 * result, while real-device lists are rebuilt on every call.
 */
package com.belsatro.mobile.models;

import com.belsatro.capability.composer.mobile.util.MobileDeviceUIProvider;
import com.belsatro.mobile.core.enums.MobileDevicePlatform;
import com.belsatro.mobile.core.interfaces.IMobileApplication;
import com.belsatro.mobile.core.interfaces.IMobileDevice;
import com.belsatro.mobile.core.interfaces.MobileProvider;
import com.belsatro.mobile.utils.AdbUtil;
import com.belsatro.mobile.utils.IDeviceUtil;
import com.belsatro.mobile.utils.XcrunUtil;
import com.belsatro.recorder.core.domain.exception.DriverConnectorInitializationException;
import com.belsatro.recorder.core.domain.exception.MissingDeviceSystemPropertiesException;
import com.belsatro.recorder.core.domain.exception.RecordingException;
import com.belsatro.recorder.mobile.core.exceptions.DeviceNotFoundException;
import com.kms.katalon.composer.components.services.UISynchronizeService;
import com.kms.katalon.configuration.core.interfaces.IDriverConnector;
import com.kms.katalon.controller.ProjectController;
import com.kms.katalon.entity.project.ProjectEntity;
import com.kms.katalon.execution.configuration.impl.DefaultExecutionSetting;
import com.kms.katalon.execution.mobile.driver.AndroidDriverConnector;
import com.kms.katalon.execution.mobile.driver.IosDriverConnector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalProvider extends MobileProvider {
	private static Logger logger = LoggerFactory.getLogger(LocalProvider.class);

	/**
	 * Filled on the first non-empty simulator lookup and then returned as is, so simulators added
	 * or removed later are not seen. An empty result leaves the list empty, so the next call
	 * queries again.
	 */
	private List<IMobileDevice> iosSimulators = new ArrayList<IMobileDevice>();
	
	/**
	 * null means the check has not run yet, and only true is ever stored. A failed check is
	 * therefore repeated on the next call, for example after the SDK has been installed.
	 */
	private final AtomicReference<Boolean> androidSdkAvailable = new AtomicReference<>(null);
	/**
	 * Lets only one thread at a time run the UI-bound SDK check.
	 */
	private final ReentrantLock androidSdkCheckLock = new ReentrantLock();

	@Override
	public List<IMobileApplication> getApplications(MobileDevicePlatform platform) {
		return new ArrayList<>();
	}

	@Override
	public List<IMobileDevice> getDevices(MobileDevicePlatform platform) {
		List<IMobileDevice> devices = new ArrayList<IMobileDevice>();
		
		if (MobileDevicePlatform.ANDROID.equals(platform)) {
			// Without the UI service the SDK check is skipped and adb is queried directly. Only a
			// failed check inside the UI yields an empty list here.
			if (UISynchronizeService.isAvailable() && !isAndroidSdkAvailable()) {
				return devices;
			}
			devices = getAndroidDevices();
		} else if (MobileDevicePlatform.IOS.equals(platform)) {
			devices = getIosDevices();
		}
		
		return devices;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public Map<String, Object> buildExecutionSettings(MobileDevicePlatform devicePlatform, String deviceId) throws RecordingException {
		// Enumerates devices afresh instead of using a stored list, so the device must still be
		// connected. It takes the first device whose id equals deviceId exactly.
		IMobileDevice device = getDevices(devicePlatform)
				.stream()
				.filter(deviceItem -> deviceItem.getDeviceId().equals(deviceId))
				.findFirst()
				.orElse(null);
		
		if (device == null) {
			throw new DeviceNotFoundException(devicePlatform, deviceId);
		}
		
		// The driver connector is built from these properties, so a device that reports none is
		// rejected before any settings are built.
		if (device.getDeviceSystemProperties() == null || device.getDeviceSystemProperties().isEmpty()) {
			throw new MissingDeviceSystemPropertiesException(device.getDeviceName());
		}
		
		Map<String, Object> properties = new HashMap<>();
		// Insertion order keeps "general" ahead of "drivers" when the map is iterated.
		Map<String, Object> executionProperties = new LinkedHashMap<>();
		executionProperties.put("general", DefaultExecutionSetting.buildExecutionSettingsForMobileRecorder());
		
		Map<String, IDriverConnector> driverConnectors = new HashMap<>(2);
		ProjectEntity projectEntity = ProjectController.getInstance().getCurrentProject();
		String configurationFolderPath = projectEntity.getFolderLocation();
		
		try {
			IDriverConnector connector = null;
			// For a platform other than Android or iOS no connector is created, and "drivers" is
			// built from an empty map.
			if (MobileDevicePlatform.ANDROID.equals(devicePlatform)) {
				connector = new AndroidDriverConnector(configurationFolderPath);
			} else if (MobileDevicePlatform.IOS.equals(devicePlatform)) {
				connector = new IosDriverConnector(configurationFolderPath);
			}
			
			if (connector != null) {
				connector.updateSystemProperties(device.getDeviceSystemProperties());
				driverConnectors.put("Mobile", connector);
			}
		} catch (IOException e) {
			throw new DriverConnectorInitializationException(e);
		}
		
		executionProperties.put("drivers", getDriverExecutionProperties(driverConnectors));
		// The result has the shape {"execution": {"general": ..., "drivers": {...}}}.
		properties.put("execution", executionProperties);
		return properties;
	}
	
	private List<IMobileDevice> getAndroidDevices() {
		List<IMobileDevice> androidDevices = new ArrayList<IMobileDevice>();

		List<String> deviceIds = new ArrayList<String>();
		// If the id query fails, the error is logged and the device list stays empty. A failure
		// for one id further down only skips that device.
		try {
			deviceIds = AdbUtil.getDeviceIds();
		} catch (IOException | InterruptedException e) {
			logger.error("Failed to get android devices", e);
		}
		for (String deviceId : deviceIds) {
			try {
				Map<String, String> properties = AdbUtil.getDeviceProperties(deviceId);

				androidDevices.add(new LocalAndroidDevice(properties));
			} catch (IOException | InterruptedException e) {
				logger.error(String.format("Failed to get android device info (%s)", deviceId), e);
			}
		}

		return androidDevices;
	}

	private List<IMobileDevice> getIosDevices() {
		List<IMobileDevice> devices = new ArrayList<>();
		// Real devices and simulators fail independently, so an error in one still returns the
		// other's devices.
		try {
			devices = getIosRealDevices();
		} catch (IOException | InterruptedException e) {
			logger.error("Failed to get iOS devices", e);
		}

		List<IMobileDevice> simulators = new ArrayList<>();
		try {
			simulators = getIosSimulators();
		} catch (IOException | InterruptedException e) {
			logger.error("Failed to get iOS simulators", e);
		}

		// addAll copies elements into the real-device list, so the cached simulator list itself is
		// never modified here.
		devices.addAll(simulators);
		return devices;
	}

	private List<IMobileDevice> getIosRealDevices() throws IOException, InterruptedException {
		if (!isRunningOnMacOSX()) {
			return Collections.emptyList();
		}
		
		List<IMobileDevice> iosDevices = new ArrayList<>();
		List<String> deviceIds = IDeviceUtil.getDeviceIds();
		for (String deviceId : deviceIds) {
			try {
				Map<String, String> properties = IDeviceUtil.getDeviceProperties(deviceId);

				iosDevices.add(new LocalIosDevice(properties));
			} catch (IOException | InterruptedException e) {
				logger.error(String.format("Failed to get iOS device info (%s)", deviceId), e);
			}
		}

		return iosDevices;
	}

	private List<IMobileDevice> getIosSimulators() throws IOException, InterruptedException {
		if (!isRunningOnMacOSX()) {
			return Collections.emptyList();
		}

		// Returns the cached list itself, the same object kept in iosSimulators.
		if (!iosSimulators.isEmpty()) {
			return iosSimulators;
		}

		List<IMobileDevice> iosDevices = new ArrayList<>();
		List<Map<String, String>> devices = XcrunUtil.getDevices();
		
		for (Map<String, String> properties : devices) {
			iosDevices.add(new LocalIosSimulator(properties));
		}

		iosSimulators = iosDevices;
		
		return iosSimulators;
	}
	
	private boolean isAndroidSdkAvailable() {
		// Fast path without the lock, taken only once a true result has been stored.
		if (Boolean.TRUE.equals(androidSdkAvailable.get())) {
			return true;
		}
		
		androidSdkCheckLock.lock();
		try {
			// A re-check under the lock picks up a true result stored by another thread while this
			// one waited. Since only true is stored, any non-null value here is true.
			Boolean cached = androidSdkAvailable.get();
			if (cached != null) {
				return cached;
			}		
			
			boolean result = checkAndroidSdk();
			if (result) {
				androidSdkAvailable.set(true);
			}
			return result;
		} finally {
			androidSdkCheckLock.unlock();
		}
	}

	/**
	 * The check runs on the UI thread through syncExec, which blocks the caller until it finishes.
	 * The AtomicBoolean carries the result out of the lambda. Without the UI service it returns
	 * false immediately.
	 */
	public boolean checkAndroidSdk() {
		if (!UISynchronizeService.isAvailable()) {
			return false;
		}
		
		AtomicBoolean sdkExists = new AtomicBoolean(false);
		UISynchronizeService.syncExec(() -> {
			// Display.getCurrent is called inside syncExec, so it resolves the UI thread's
			// display.
			Shell activeShell = Display.getCurrent().getActiveShell();
			sdkExists.set(MobileDeviceUIProvider.checkAndroidSDKExist(activeShell));
		});
		return sdkExists.get();
	}

	private boolean isRunningOnMacOSX() {
		return Platform.getOS().equals(Platform.OS_MACOSX);
	}
}
