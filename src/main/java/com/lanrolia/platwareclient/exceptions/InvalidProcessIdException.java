/*
 * Unchecked exception that can carry the id of the process it concerns and folds that id into the
 * text returned by getMessage.
 */
package com.lanrolia.platwareclient.exceptions;

public class InvalidProcessIdException extends RuntimeException {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;
	private String processId;

	public InvalidProcessIdException() {
		super();
	}

	public InvalidProcessIdException(final String message) {
		super(message);
	}

	/**
	 * 
	 * @param message
	 * @param processId
	 */
	public InvalidProcessIdException(final String message,
			final String processId) {
		super(message);
		this.processId = processId;
	}

	/**
	 * 
	 * Constructor
	 * 
	 * @param message
	 * @param processId
	 * @param throwable
	 */
	public InvalidProcessIdException(final String message,
			final String processId, final Throwable throwable) {
		super(message, throwable);
		this.processId = processId;
	}

	@Override
	public String getMessage() {
		// Appends the id to the base message, so message "bad input" with id "P1" gives "bad input
		// for processId :P1"; the no-argument and one-argument constructors leave the id null, and
		// "null" is then appended.
		return super.getMessage() + " for processId :" + this.processId;
	}

	public String getProcessId() {
		return this.processId;
	}

	@Override
	public String toString() {
		// Throwable.toString builds on getLocalizedMessage, which defaults to getMessage, so the
		// printed form also carries the process id.
		return super.toString();
	}
}
