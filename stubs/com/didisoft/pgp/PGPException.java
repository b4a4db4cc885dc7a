/*
 * Stand-in for the DidiSoft OpenPGP library for Java, which no registry here serves: the error its
 * PGPLib stand-in throws when the OpenPGP work fails.
 */
package com.didisoft.pgp;

public class PGPException extends Exception {

	private static final long serialVersionUID = 1L;

	public PGPException(String message, Throwable cause) {
		super(message, cause);
	}
}
