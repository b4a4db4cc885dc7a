package sbi.mer.pgp.common;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @description This class holds the hashing used for payload integrity on both the merchant and the bank side.
 */
public class UPISecurity {

	/**
	 * @param String text
	 * @return String
	 * @throws NoSuchAlgorithmException
	 * @description This method returns the SHA-256 digest of the UTF-8 text as 64 lower-case hex digits.
	 */
	public static String calculateHash(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		// Signum 1 keeps the digest positive, and %064x restores leading zeros, so a digest
		// starting 0x0f still gives 64 digits, not 63.
		return String.format("%064x", new BigInteger(1, digest));
	}
}
