package sbi.mer.pgp.dto;

/**
 * @description This is DTO to parse incoming request body comes from merchant.
 *
 */
public class MerRequestDTO {

	/**
	 * Holds the body exactly as received; any Base64 decoding or PGP decryption is left to
	 * PGPEncDecUtility.
	 */
	protected String requestMsg;
	protected String pgMerchantId;
	
	public String getRequestMsg() {
		return requestMsg;
	}
	public void setRequestMsg(String requestMsg) {
		this.requestMsg = requestMsg;
	}
	
	public String getPgMerchantId() {
		return pgMerchantId;
	}
	public void setPgMerchantId(String pgMerchantId) {
		this.pgMerchantId = pgMerchantId;
	}
}
