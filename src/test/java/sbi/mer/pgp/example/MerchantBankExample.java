package sbi.mer.pgp.example;

import sbi.mer.pgp.dto.MerRequestDTO;
import sbi.mer.pgp.dto.PGPDto;
import sbi.mer.pgp.exception.PGPEncryptException;
import sbi.mer.pgp.main.PGPEncDecUtility;

/**
 * @description Example of the library used from both sides: the merchant encrypts a payload for the bank, the bank
 * receives the body in a MerRequestDTO and decrypts it. Arguments: the folder of the four key files (as in
 * src/test/resources/keys), the passphrase and the payload text.
 */
public class MerchantBankExample {

	public static void main(String[] args) throws Exception {
		// The arguments are the key folder, the passphrase and the payload, in that order; the
		// trailing slash lets bare file names be appended.
		String keys = args[0] + "/";
		try {
			PGPDto merchant = new PGPDto();
			merchant.setPayload(args[2]);
			merchant.setPrivateKeyPath(keys + "merchant-secret.pgp");
			merchant.setPrivateKeyPass(args[1]);
			merchant.setPublicKeyPath(keys + "bank-public.pgp");
			String body = PGPEncDecUtility.getPGPEncryptedPayload(merchant);
			System.out.println(body);

			MerRequestDTO request = new MerRequestDTO();
			request.setRequestMsg(body);
			request.setPgMerchantId("MER0001");

			PGPDto bank = new PGPDto();
			bank.setPayload(request.getRequestMsg());
			bank.setPrivateKeyPath(keys + "bank-secret.pgp");
			// Both secret key files are opened with the one passphrase, so the example needs them
			// to share it.
			bank.setPrivateKeyPass(args[1]);
			bank.setPublicKeyPath(keys + "merchant-public.pgp");
			System.out.println(PGPEncDecUtility.getPGPDecryptedPayload(bank));
		} catch (PGPEncryptException ex) {
			// Without an error code the exception only wraps a cause, whose message is printed
			// instead.
			System.err.println(ex.errCode != null ? ex.errCode + ": " + ex.errMsg : ex.getCause().getMessage());
		}
	}
}
