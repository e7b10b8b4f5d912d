/*
 * Parses the simctl device listing line by line, remembering the version from the latest runtime
 * header so that each simulator line below it is tagged with that version.
 */
package com.belsatro.mobile.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XcrunUtil {
	/**
	 * Matches runtime header lines such as "-- iOS 17.2 --".
	 */
	private static final Pattern RUNTIME = Pattern.compile("-- (.+) --");
	/**
	 * Matches an indented simulator line: a name, a hex-and-dash udid in parentheses and a
	 * one-word state. The greedy name keeps inner parentheses, so "Tablet (5th generation) (AB-02)
	 * (Booted)" gives the name "Tablet (5th generation)".
	 */
	private static final Pattern SIMULATOR = Pattern.compile("\\s+(.+) \\(([0-9A-Fa-f-]+)\\) \\((\\w+)\\)\\s*");

	// The name, udid, state and version of each simulator listed under an iOS runtime.
	public static List<Map<String, String>> getDevices() throws IOException, InterruptedException {
		List<Map<String, String>> devices = new ArrayList<>();
		String version = null;
		for (String line : CommandUtil.run("xcrun", "simctl", "list", "devices")) {
			Matcher runtime = RUNTIME.matcher(line);
			Matcher simulator = SIMULATOR.matcher(line);
			if (runtime.matches()) {
				// The header "-- iOS 17.2 --" gives version 17.2, while a header such as watchOS
				// sets version to null. Lines before the first header, or under a non-iOS header,
				// are therefore skipped.
				version = runtime.group(1).startsWith("iOS ") ? runtime.group(1).substring(4) : null;
			} else if (version != null && simulator.matches()) {
				// The state is kept as listed, so booted and shut-down simulators are both
				// returned.
				devices.add(Map.of("name", simulator.group(1), "udid", simulator.group(2), "state", simulator.group(3), "version", version));
			}
		}
		return devices;
	}
}
