package sbi.mer.pgp.exception;

/**
 * @description This class is PGP encryption exception to throw internal exception for UPI request processing. 
 */
public class PGPEncryptException extends Exception {
	
	/**
	 *  This attribute is used to save unique error code.
	 */
	public String errCode;
	/**
	 *  This attribute is used save error description in detail. 
	 */
	public String errMsg;

	private static final long serialVersionUID = 1L;

	/**
	 * Private so a wrapped cause always comes with errCode and errMsg, even when both are passed
	 * as null.
	 */
	private PGPEncryptException(Exception _e) {
		super(_e);
	}

	public PGPEncryptException(Exception _e, String errCode, String errMsg) {
		this(_e);
		this.errCode = errCode;
		this.errMsg = errMsg;

	}

	/**
	 * No cause is attached here; errCode and errMsg carry the only detail, and getMessage() stays
	 * null.
	 */
	public PGPEncryptException(String errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}
}
