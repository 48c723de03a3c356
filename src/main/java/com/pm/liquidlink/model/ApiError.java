/*
 * Holds a numeric error code and a message with no setters; toString is the only way either value
 * is read back out.
 */
package com.pm.liquidlink.model;

public class ApiError {

	private int errorCode;
	private String errorMessage;

	public ApiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "Error{" +
				"errorCode=" + errorCode +
				", errorMsg='" + errorMessage + '\'' +
				'}';
	}
}
