/*
 * Stand-in for the storage client's error, which can't be had here: unchecked, as its callers
 * expect.
 */
package com.syc.rig.client;

public class RigClientException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RigClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
