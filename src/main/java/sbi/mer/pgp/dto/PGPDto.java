package sbi.mer.pgp.dto;

/**
 * @description This is DTO to carry the payload and the PGP key configuration to PGPEncDecUtility. The private key
 * (path and passphrase) is always the caller's own and the public key the other side's.
 *
 */
public class PGPDto {

	/**
	 * Plain text when encrypting; when decrypting, the Base64 body the other side produced, as the
	 * example and tests pass it.
	 */
	protected String payload;
	protected String publicKeyPath;
	protected String privateKeyPath;
	/**
	 * Passphrase of the key at privateKeyPath only.
	 */
	protected String privateKeyPass;
	
	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
	
	public String getPublicKeyPath() {
		return publicKeyPath;
	}
	public void setPublicKeyPath(String publicKeyPath) {
		this.publicKeyPath = publicKeyPath;
	}
	
	public String getPrivateKeyPath() {
		return privateKeyPath;
	}
	public void setPrivateKeyPath(String privateKeyPath) {
		this.privateKeyPath = privateKeyPath;
	}
	
	public String getPrivateKeyPass() {
		return privateKeyPass;
	}
	public void setPrivateKeyPass(String privateKeyPass) {
		this.privateKeyPass = privateKeyPass;
	}
}
