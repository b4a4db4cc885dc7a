/*
 * Stand-in for the DidiSoft OpenPGP library for Java, which no registry here serves: what
 * PGPLib.decryptAndVerify found of the message's signature.
 */
package com.didisoft.pgp;

public enum SignatureCheckResult {
	SignatureVerified,
	/** Signed by the given public key, but the signature does not match the content. */
	SignatureBroken,
	/** Signed, but by no key in the given public key file. */
	PublicKeyNotMatching,
	NoSignatureFound
}
