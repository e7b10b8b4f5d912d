/*
 * Locates adb, checks that it is present on the PATH, and runs it to list attached Android devices
 * and to read one device's getprop properties.
 */
package com.belsatro.mobile.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

// Runs $ANDROID_HOME/platform-tools/adb, or adb from PATH when ANDROID_HOME is unset.
public class AdbUtil {
	/**
	 * Matches getprop lines of the form [key]: [value]. The lazy key group stops at the first
	 * closing bracket, and the value may be empty.
	 */
	private static final Pattern PROPERTY = Pattern.compile("\\[(.+?)\\]: \\[(.*)\\]");

	private static String getAdb() {
		String androidHome = System.getenv("ANDROID_HOME");
		return androidHome == null ? "adb" : Paths.get(androidHome, "platform-tools", "adb").toString();
	}

	/**
	 * True when some PATH folder, joined with the adb path, names an executable file. An unset
	 * PATH makes getenv return null, and the split then throws NullPointerException.
	 */
	public static boolean isAdbAvailable() {
		// An absolute path to adb resolves to itself against each PATH folder.
		return Stream.of(System.getenv("PATH").split(File.pathSeparator)).anyMatch(folder -> Files.isExecutable(Paths.get(folder).resolve(getAdb())));
	}

	public static List<String> getDeviceIds() throws IOException, InterruptedException {
		List<String> deviceIds = new ArrayList<>();
		for (String line : CommandUtil.run(getAdb(), "devices")) {
			// A line like emulator-5554 followed by the word device yields the id emulator-5554.
			// The header "List of devices attached" splits into four columns and blank lines into
			// one, so both are skipped, as are devices in any state other than device, such as
			// unauthorized.
			String[] columns = line.trim().split("\\s+");
			if (columns.length == 2 && columns[1].equals("device")) {
				deviceIds.add(columns[0]);
			}
		}
		return deviceIds;
	}

	// The serial is added under "serial": getprop's ro.serialno is not always the adb serial.
	public static Map<String, String> getDeviceProperties(String deviceId) throws IOException, InterruptedException {
		Map<String, String> properties = CommandUtil.toMap(CommandUtil.run(getAdb(), "-s", deviceId, "shell", "getprop"), PROPERTY);
		// The serial is put after parsing, so it overrides any getprop key that happens to be
		// named serial.
		properties.put("serial", deviceId);
		return properties;
	}
}
