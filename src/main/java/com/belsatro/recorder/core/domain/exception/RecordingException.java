/*
 * Checked base for recording failures, holding a message and an optional cause.
 */
package com.belsatro.recorder.core.domain.exception;

public class RecordingException extends Exception {
	public RecordingException(String message, Throwable cause) {
		super(message, cause);
	}
}
