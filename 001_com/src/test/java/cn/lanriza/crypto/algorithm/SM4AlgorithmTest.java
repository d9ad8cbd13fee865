/*
 * Checks SM4Algorithm's ECB against the standard's example and its CBC output against blocks
 * chained by hand from ECB. It also checks refusals: crypt before init, wrong key or IV lengths,
 * and data that is not a multiple of 16 bytes.
 */
package cn.lanriza.crypto.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;

public class SM4AlgorithmTest {
	/**
	 * This key also serves as the plain text in the ECB example test.
	 */
	private static final byte[] KEY = hex("0123456789abcdeffedcba9876543210");

	/** The standard's example: key and plain text 0123...3210 give 681edf34...4246, and back. */
	@Test
	public void ecbMatchesTheStandardExampleBothWays() {
		SM4Algorithm sm4 = new SM4Algorithm();
		sm4.initEcb(true, KEY);
		byte[] cipher = sm4.crypt(KEY);
		assertArrayEquals(hex("681edf34d206965e86b3e94f536e4246"), cipher);
		sm4.initEcb(false, KEY);
		assertArrayEquals(KEY, sm4.crypt(cipher));
	}

	/** CBC chains each block on the one before, and decrypts back from the same IV. */
	@Test
	public void cbcChainsBlocksAndDecryptsBack() {
		byte[] iv = hex("000102030405060708090a0b0c0d0e0f");
		byte[] block = hex("00112233445566778899aabbccddeeff");
		byte[] plain = new byte[32];
		// Two equal plaintext blocks, so any difference between their cipher blocks comes only
		// from chaining.
		System.arraycopy(block, 0, plain, 0, 16);
		System.arraycopy(block, 0, plain, 16, 16);

		SM4Algorithm sm4 = new SM4Algorithm();
		sm4.initCbc(true, KEY, iv);
		byte[] cipher = sm4.crypt(plain);

		SM4Algorithm ecb = new SM4Algorithm();
		ecb.initEcb(true, KEY);
		// CBC by hand: the first block is XORed with the IV and the second with the first cipher
		// block, each then encrypted with ECB.
		byte[] c1 = ecb.crypt(xor(block, iv));
		byte[] c2 = ecb.crypt(xor(block, c1));
		assertArrayEquals(c1, Arrays.copyOfRange(cipher, 0, 16));
		assertArrayEquals(c2, Arrays.copyOfRange(cipher, 16, 32));
		assertFalse(Arrays.equals(c1, c2));

		// The same sm4 object is re-initialised for decryption, which shows init resets its mode,
		// direction and IV.
		sm4.initCbc(false, KEY, iv);
		assertArrayEquals(plain, sm4.crypt(cipher));
	}

	@Test
	public void refusesBadKeysAndUnpaddedData() {
		SM4Algorithm sm4 = new SM4Algorithm();
		try {
			sm4.crypt(new byte[16]);
			fail("crypt before init");
		} catch (IllegalStateException expected) {
		}
		try {
			sm4.initEcb(true, new byte[8]);
			fail("8-byte key");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// A 16-byte key with an 8-byte IV, so only the IV length can cause the refusal.
			sm4.initCbc(true, KEY, new byte[8]);
			fail("8-byte iv");
		} catch (IllegalArgumentException expected) {
		}
		sm4.initEcb(true, KEY);
		try {
			// Fifteen bytes is not a whole number of 16-byte blocks, and crypt adds no padding.
			sm4.crypt(new byte[15]);
			fail("15-byte data");
		} catch (IllegalArgumentException expected) {
		}
	}

	private static byte[] xor(byte[] a, byte[] b) {
		byte[] out = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			out[i] = (byte) (a[i] ^ b[i]);
		}
		return out;
	}

	private static byte[] hex(String s) {
		// The "10" prefix keeps leading zero bytes and a positive sign. For example, "00ff"
		// becomes 0x1000ff, bytes {0x10, 0x00, 0xff}, of which the last two, {0x00, 0xff}, are
		// kept.
		byte[] raw = new BigInteger("10" + s, 16).toByteArray();
		return Arrays.copyOfRange(raw, raw.length - s.length() / 2, raw.length);
	}
}
