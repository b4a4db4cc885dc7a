package sbi.mer.pgp.main;

import com.didisoft.pgp.PGPException;
import com.didisoft.pgp.PGPLib;
import com.didisoft.pgp.SignatureCheckResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import lw.bouncycastle.util.encoders.Base64;

import sbi.mer.pgp.common.UPISecurity;
import sbi.mer.pgp.dto.PGPDto;
import sbi.mer.pgp.exception.PGPEncryptException;

/**
 * @description This class signs, encrypts, verifies and decrypts payloads with PGP keys, embedding a payload hash for integrity checks. 
 * 
 */
public class PGPEncDecUtility {
	
	/**
	 * @param PGPDto keyConf
	 * @return String
	 * @throws Exception
	 * @description This method used to generate encrypted merchant payload which is sign and encrypt by resident banks public and private key as applicable. The method also generate payload hash which is included in payload itself for integrity purpose 
	 */
	public static String getPGPEncryptedPayload(PGPDto keyConf) throws Exception {
		String encPayload = "";

		// The hash is taken over the plain payload before any encryption, so the receiver must
		// hash the same text after decrypting.
		String hash = UPISecurity.calculateHash(keyConf.getPayload());

		// The hash gets its own encryption layer with the public key, separate from the
		// sign-and-encrypt of the whole message.
		String encHash = encrypt(hash, keyConf.getPublicKeyPath());

		// Layout is encryptedHash|payload; decryption splits at the first pipe, so the encrypted
		// hash must never contain one.
		String data = encHash + "|" + keyConf.getPayload();

		encPayload = encryptAndSign(data, keyConf);

		// getBytes() and new String() use the platform charset, so both ends need the same default
		// encoding for non-ASCII payloads.
		byte[] bytesEncoded = Base64.encode(encPayload.getBytes());

		encPayload = new String(bytesEncoded);

		return encPayload;
	}
	
	/**
	 * @param PGPDto keyConf
	 * @return
	 * @throws Exception
	 * @description This method used to verify, de-crypt & validate merchant encrypted payload with bank private and public key.
	 */
	public static String getPGPDecryptedPayload(PGPDto keyConf) throws Exception {
		String decPayload = "";

		String requestMsg = keyConf.getPayload();
		// Reverses the Base64 wrapping added in getPGPEncryptedPayload before the PGP layers are
		// removed.
		byte[] valueDecoded = Base64.decode(requestMsg);

		String req = new String(valueDecoded);

		String decData = decryptAndVerify(req, keyConf);

		// With no pipe, indexOf returns -1 and substring throws StringIndexOutOfBoundsException
		// instead of a PGPEncryptException.
		String enchash = decData.substring(0, decData.indexOf("|"));
		String data = decData.substring(decData.indexOf("|") + 1, decData.length());
		String decHash = decrypt(enchash, keyConf.getPrivateKeyPass(), keyConf.getPrivateKeyPath());
		String calHash = UPISecurity.calculateHash(data);
		// Hashes are compared ignoring case, so upper- and lower-case hex forms of the same digest
		// both pass.
		if(decHash.equalsIgnoreCase(calHash)) {
			decPayload = data;
		} else {
			throw new PGPEncryptException("UPVE", "Request hash validation failed. Invalid Request");
		}

		return decPayload;
	
	}
	
	/**
	 * 
	 * @param payload
	 * @param keyConf
	 * @return
	 * @throws PGPEncryptException
	 * @description: This method used to sign and encrypt payload
	 */
	private static String encryptAndSign(String payload, PGPDto keyConf) throws PGPEncryptException {
		try {
			PGPLib pgp = new PGPLib();

			return pgp.signAndEncryptString(payload, 
					keyConf.getPrivateKeyPath(), 
					keyConf.getPrivateKeyPass(), 
					keyConf.getPublicKeyPath());
		} catch (com.didisoft.pgp.PGPException ex) {
			throw new PGPEncryptException("UPP3", "Unable to encrypt payload");
		} catch (IOException ex) {
			throw new PGPEncryptException("UPP3", "Unable to encrypt payload");
		}
	}
	
	/**
	 * 
	 * @param payload
	 * @param keyConf
	 * @return
	 * @throws PGPEncryptException
	 * @description This method used to verify & decrypt payload
	 */
	private static String decryptAndVerify(String payload, PGPDto keyConf) throws PGPEncryptException {

		try (InputStream decKeyStream = new FileInputStream(keyConf.getPrivateKeyPath());
				InputStream signVerifyKeyStream = new FileInputStream(keyConf.getPublicKeyPath())) {
			PGPLib pgp = new PGPLib();

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			SignatureCheckResult signatureCheck = pgp.decryptAndVerify(new ByteArrayInputStream(payload.getBytes()),
					decKeyStream,
					keyConf.getPrivateKeyPass(),
					signVerifyKeyStream,
					outputStream);

			// Only a verified signature yields output; every other result throws, so an unsigned
			// payload is rejected even when it decrypts.
			if (signatureCheck == SignatureCheckResult.SignatureVerified) {
				return new String(outputStream.toByteArray());
			} else if (signatureCheck == SignatureCheckResult.SignatureBroken) {
				throw new PGPEncryptException("UPP2", "Signature not matched");
			} else if (signatureCheck == SignatureCheckResult.PublicKeyNotMatching) {
				throw new PGPEncryptException("UPP4", "Signature not matching provided public key");
			} else {
				throw new PGPEncryptException("UPP5", "Signature not found");
			}

		} catch (com.didisoft.pgp.PGPException ex) {
			// Decryption failures reuse the encryption error code and message, so UPP3 alone does
			// not show which direction failed.
			throw new PGPEncryptException("UPP3", "Unable to encrypt payload");
		} catch (IOException ex) {
			throw new PGPEncryptException("UPP3", "Unable to encrypt payload");
		}
	}
	
	/**
	 * 
	 * @param payload
	 * @param publicKeyPath
	 * @return
	 * @throws PGPEncryptException
	 * @description This method used to encrypt payload with bank public key
	 */
	private static String encrypt(String payload, String publicKeyPath) throws PGPEncryptException {
		try {
			PGPLib pgp = new PGPLib();
			return pgp.encryptString(payload, publicKeyPath);
		} catch(PGPException | IOException ex) {
			// Wraps the library error with null errCode and errMsg; callers reading those fields
			// get nothing and must look at the cause.
			throw new PGPEncryptException(ex, null, null);
		}
	}
	
	/**
	 * 
	 * @param enc
	 * @param password
	 * @param privateKeyPath
	 * @return
	 * @throws PGPEncryptException
	 * @description This method used to decrypt payload with bank private key and password
	 */
	private static String decrypt(String enc, String password, String privateKeyPath) throws PGPEncryptException {
		try {
			PGPLib pgp = new PGPLib();
			return pgp.decryptString(enc, privateKeyPath, password);
		} catch(PGPException | IOException ex) {
			throw new PGPEncryptException(ex, null, null);
		}
	}
	
}
