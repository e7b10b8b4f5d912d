/*
 * Wraps an IOException from driver connector setup and repeats the cause's message in its own
 * message.
 */
package com.belsatro.recorder.core.domain.exception;

import java.io.IOException;

public class DriverConnectorInitializationException extends RecordingException {
	public DriverConnectorInitializationException(IOException cause) {
		super("Failed to initialize the driver connector: " + cause.getMessage(), cause);
	}
}
