package com.brinotia.chart.engine.exception;

/**
 * Checked exception for rejected data input; the factories prefix the message with the kind of
 * problem.
 */
public class DataInputException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataInputException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * The length of inputs doesn't match. For example, open array length is 
	 * different with close array length...
	 */
	public static DataInputException lengthException (String message) {
		return new DataInputException("Length input exception " + message);
	}
	
	public static DataInputException nullException (String message) {
		return new DataInputException("Null pointer for input " + message);
	}

	
}
