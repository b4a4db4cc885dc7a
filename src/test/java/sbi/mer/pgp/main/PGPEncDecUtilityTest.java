/*
 * Exercises PGPEncDecUtility end to end with the key files under the test keys folder, where each
 * side signs with its own secret key and encrypts to the other's public key through conf. A
 * merchant body is checked to be Base64 that hides the payload and to decrypt back to the same
 * text for the bank. Each wrong key, missing signature or mismatched hash must be rejected with
 * its own error code. Hand-made bodies come from PGPLib directly so the utility's checks can be
 * reached one at a time, and openKeyFiles confirms that no key file stays open after the calls.
 */
package sbi.mer.pgp.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import com.didisoft.pgp.PGPLib;

import sbi.mer.pgp.common.UPISecurity;
import sbi.mer.pgp.dto.PGPDto;
import sbi.mer.pgp.exception.PGPEncryptException;

class PGPEncDecUtilityTest {

	private static final String KEYS = "src/test/resources/keys/";
	private static final String PASS = "secret";
	private static final String PAYLOAD = "{\"txnId\":\"TXN1001\",\"amount\":\"250.00\"}";

	/** The private key is always the caller's own, the public key the other side's. */
	private static PGPDto conf(String payload, String own, String pass, String other) {
		PGPDto keyConf = new PGPDto();
		keyConf.setPayload(payload);
		keyConf.setPrivateKeyPath(KEYS + own + "-secret.pgp");
		keyConf.setPrivateKeyPass(pass);
		keyConf.setPublicKeyPath(KEYS + other + "-public.pgp");
		return keyConf;
	}

	/** How many files under the test keys folder this process holds open (Linux). */
	private static int openKeyFiles() throws IOException {
		int open = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			// Each entry is a link to an open file, and its canonical path is absolute, so the
			// relative KEYS prefix still matches as a substring.
			open += fd.getCanonicalPath().contains(KEYS) ? 1 : 0;
		}
		return open;
	}

	private static void assertDecryptionFails(String errCode, PGPDto keyConf) {
		PGPEncryptException ex = assertThrows(PGPEncryptException.class,
				() -> PGPEncDecUtility.getPGPDecryptedPayload(keyConf));
		assertEquals(errCode, ex.errCode);
	}

	@Test
	void bankGetsBackWhatMerchantSent() throws Exception {
		String body = PGPEncDecUtility.getPGPEncryptedPayload(conf(PAYLOAD, "merchant", PASS, "bank"));

		// Only the Base64 alphabet with padding at the end passes, so no armor lines or line
		// breaks may remain in the body.
		assertTrue(body.matches("[A-Za-z0-9+/]+=*"), body);
		assertFalse(new String(Base64.getDecoder().decode(body)).contains("TXN1001"));
		assertEquals(PAYLOAD, PGPEncDecUtility.getPGPDecryptedPayload(conf(body, "bank", PASS, "merchant")));
		// Decrypting with the bank's own public key as the expected signer must fail, since the
		// merchant signed.
		assertDecryptionFails("UPP4", conf(body, "bank", PASS, "bank"));
		assertEquals(0, openKeyFiles());
	}

	@Test
	void decryptionRejectsOtherSignerNoSignatureForeignHashAndOtherRecipient() throws Exception {
		String body = PGPEncDecUtility.getPGPEncryptedPayload(conf(PAYLOAD, "merchant", PASS, "bank"));
		assertDecryptionFails("UPP4", conf(body, "bank", PASS, "bank"));
		assertDecryptionFails("UPP3", conf(body, "merchant", PASS, "merchant"));

		PGPLib pgp = new PGPLib();
		String bankKey = KEYS + "bank-public.pgp";
		String encHash = pgp.encryptString(UPISecurity.calculateHash("{\"amount\":\"1.00\"}"), bankKey);
		// Encrypted to the bank but unsigned. The next line signs the same text, whose hash covers
		// other JSON than PAYLOAD.
		String unsigned = pgp.encryptString(encHash + "|" + PAYLOAD, bankKey);
		String foreignHash = pgp.signAndEncryptString(encHash + "|" + PAYLOAD, KEYS + "merchant-secret.pgp", PASS, bankKey);
		assertDecryptionFails("UPP5", conf(Base64.getEncoder().encodeToString(unsigned.getBytes()), "bank", PASS, "merchant"));
		assertDecryptionFails("UPVE", conf(Base64.getEncoder().encodeToString(foreignHash.getBytes()), "bank", PASS, "merchant"));
	}

	@Test
	void encryptionWithWrongPassphraseFails() {
		PGPEncryptException ex = assertThrows(PGPEncryptException.class,
				() -> PGPEncDecUtility.getPGPEncryptedPayload(conf(PAYLOAD, "merchant", "wrong", "bank")));
		assertEquals("UPP3", ex.errCode);
	}
}
