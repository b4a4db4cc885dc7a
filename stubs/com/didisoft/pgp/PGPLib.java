/*
 * Stand-in for the DidiSoft OpenPGP library for Java, which no registry here serves: only the
 * members that PGPEncDecUtility calls, with the OpenPGP work done by Bouncy Castle. Key files are
 * OpenPGP key files, binary or ASCII-armored; messages are ASCII-armored.
 */
package com.didisoft.pgp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.bouncycastle.openpgp.api.OpenPGPKeyReader;
import org.bouncycastle.openpgp.api.OpenPGPMessageGenerator;
import org.bouncycastle.openpgp.api.OpenPGPMessageInputStream;
import org.bouncycastle.openpgp.api.OpenPGPMessageProcessor;
import org.bouncycastle.openpgp.api.OpenPGPSignature.OpenPGPDocumentSignature;
import org.bouncycastle.util.io.Streams;

public class PGPLib {

	private final OpenPGPKeyReader reader = new OpenPGPKeyReader();

	public String encryptString(String data, String publicKeyFile) throws PGPException, IOException {
		return signAndEncryptString(data, null, null, publicKeyFile);
	}

	/** Encrypts to the public key file's encryption key and, where a private key file is given, signs with it. */
	public String signAndEncryptString(String data, String privateKeyFile, String privateKeyPassword,
			String publicKeyFile) throws PGPException, IOException {
		try (InputStream publicKey = new FileInputStream(publicKeyFile)) {
			OpenPGPMessageGenerator generator = new OpenPGPMessageGenerator()
					.addEncryptionCertificate(reader.parseCertificate(publicKey));
			if (privateKeyFile != null) {
				try (InputStream privateKey = new FileInputStream(privateKeyFile)) {
					generator.addKeyPassphrase(privateKeyPassword.toCharArray()).addSigningKey(reader.parseKey(privateKey));
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (OutputStream message = generator.open(out)) {
				message.write(data.getBytes());
			}
			return new String(out.toByteArray(), "US-ASCII");
		} catch (org.bouncycastle.openpgp.PGPException ex) {
			throw new PGPException(ex.getMessage(), ex);
		}
	}

	public String decryptString(String data, String privateKeyFile, String privateKeyPassword)
			throws PGPException, IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream privateKey = new FileInputStream(privateKeyFile)) {
			decryptAndVerify(new ByteArrayInputStream(data.getBytes("US-ASCII")), privateKey, privateKeyPassword, null, out);
		}
		return new String(out.toByteArray());
	}

	/** Decrypts with the private key into out and checks the signature against the public key, where one is given. */
	public SignatureCheckResult decryptAndVerify(InputStream data, InputStream privateKey, String privateKeyPassword,
			InputStream publicKey, OutputStream out) throws PGPException, IOException {
		// A signer missing from the given public key is asked of this callback, and so noted.
		boolean[] otherSigner = {false};
		OpenPGPMessageProcessor processor = new OpenPGPMessageProcessor()
				.addDecryptionKey(reader.parseKey(privateKey), privateKeyPassword.toCharArray())
				.setMissingOpenPGPCertificateProvider(keyId -> {
					otherSigner[0] = true;
					return null;
				});
		if (publicKey != null) {
			processor.addVerificationCertificate(reader.parseCertificate(publicKey));
		}
		List<OpenPGPDocumentSignature> signatures;
		try {
			OpenPGPMessageInputStream message = processor.process(data);
			try {
				Streams.pipeAll(message, out);
			} finally {
				message.close();
			}
			signatures = message.getResult().getSignatures();
		} catch (org.bouncycastle.openpgp.PGPException ex) {
			throw new PGPException(ex.getMessage(), ex);
		} catch (IOException ex) {
			// Bouncy Castle reports a failed integrity check as an IOException caused by a PGPException.
			if (ex.getCause() instanceof org.bouncycastle.openpgp.PGPException) {
				throw new PGPException(ex.getMessage(), ex);
			}
			throw ex;
		}
		if (signatures.isEmpty()) {
			return otherSigner[0] ? SignatureCheckResult.PublicKeyNotMatching : SignatureCheckResult.NoSignatureFound;
		}
		return signatures.get(0).isTestedCorrect() ? SignatureCheckResult.SignatureVerified
				: SignatureCheckResult.SignatureBroken;
	}
}
