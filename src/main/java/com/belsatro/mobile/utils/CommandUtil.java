/*
 * Runs an external command and returns its combined output as lines. It can also turn those lines
 * into an ordered map using a regex whose first two groups are the key and the value.
 */
package com.belsatro.mobile.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CommandUtil {
	// A command that can't start or exits non-zero throws an IOException with its output.
	static List<String> run(String... command) throws IOException, InterruptedException {
		// Merging stderr into stdout means a single reader drains all output, so no separate error
		// pipe is left unread, and any error text ends up in the exception message.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		List<String> lines;
		try (BufferedReader reader = process.inputReader()) {
			// The whole output is read to the end of the stream before waitFor, so waitFor only
			// collects the exit code.
			lines = reader.lines().toList();
		}
		if (process.waitFor() != 0) {
			throw new IOException(String.join(" ", command) + " failed: " + String.join("\n", lines));
		}
		return lines;
	}

	static Map<String, String> toMap(List<String> lines, Pattern pattern) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String line : lines) {
			Matcher matcher = pattern.matcher(line);
			// matches() requires the whole line to fit the pattern. A key that repeats keeps its
			// first position in the map but takes the last value.
			if (matcher.matches()) {
				map.put(matcher.group(1), matcher.group(2));
			}
		}
		return map;
	}
}
