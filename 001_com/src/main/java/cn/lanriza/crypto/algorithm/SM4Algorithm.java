/*
 * Encrypts or decrypts data in 16-byte blocks under a 16-byte key, in ECB or CBC mode. A caller
 * first runs initEcb or initCbc, which turns the key into 32 round-key words with expandKey and
 * records the mode. crypt then checks the data length and hands each block to cryptBlock, directly
 * for ECB or chained through XOR with the previous block for CBC. Decryption runs the same block
 * routine as encryption; only the order of the round keys differs. Round keys, mode, IV and
 * direction are instance state that later calls share, so an instance holds one key and mode at a
 * time.
 */
package cn.lanriza.crypto.algorithm;

import cn.lanriza.crypto.util.Assert;

/**
 * SM4分组算法的实现
 *
 */
public final class SM4Algorithm {
    /**
     * Set only by initCbc and read only by cryptCbc to pick the chaining direction; in ECB the
     * direction lives in the order of roundKeys instead.
     */
    private boolean encrypt;
    /**
     * Thirty-two words from expandKey, already ordered for the chosen direction, so cryptBlock
     * needs no direction flag.
     */
    private int[] roundKeys = null;
    /**
     * The starting "previous block" for CBC; it is not advanced by crypt, so each crypt call
     * chains from this same value again.
     */
    private byte[] iv = null;
    /**
     * Null until an init method runs; crypt then reaches its else branch and throws
     * IllegalStateException.
     */
    private Mode mode = null;
    /**
     * A 256-entry byte table indexed by an input byte value; entries are stored as signed bytes,
     * so substitute masks each lookup with 0xff.
     */
    static final byte[] sbox;

    static {
        sbox = new byte[256];
        sbox[0] = (byte) 214;
        sbox[1] = (byte) 144;
        sbox[2] = (byte) 233;
        sbox[3] = (byte) 254;
        sbox[4] = (byte) 204;
        sbox[5] = (byte) 225;
        sbox[6] = (byte) 61;
        sbox[7] = (byte) 183;
        sbox[8] = (byte) 22;
        sbox[9] = (byte) 182;
        sbox[10] = (byte) 20;
        sbox[11] = (byte) 194;
        sbox[12] = (byte) 40;
        sbox[13] = (byte) 251;
        sbox[14] = (byte) 44;
        sbox[15] = (byte) 5;
        sbox[16] = (byte) 43;
        sbox[17] = (byte) 103;
        sbox[18] = (byte) 154;
        sbox[19] = (byte) 118;
        sbox[20] = (byte) 42;
        sbox[21] = (byte) 190;
        sbox[22] = (byte) 4;
        sbox[23] = (byte) 195;
        sbox[24] = (byte) 170;
        sbox[25] = (byte) 68;
        sbox[26] = (byte) 19;
        sbox[27] = (byte) 38;
        sbox[28] = (byte) 73;
        sbox[29] = (byte) 134;
        sbox[30] = (byte) 6;
        sbox[31] = (byte) 153;
        sbox[32] = (byte) 156;
        sbox[33] = (byte) 66;
        sbox[34] = (byte) 80;
        sbox[35] = (byte) 244;
        sbox[36] = (byte) 145;
        sbox[37] = (byte) 239;
        sbox[38] = (byte) 152;
        sbox[39] = (byte) 122;
        sbox[40] = (byte) 51;
        sbox[41] = (byte) 84;
        sbox[42] = (byte) 11;
        sbox[43] = (byte) 67;
        sbox[44] = (byte) 237;
        sbox[45] = (byte) 207;
        sbox[46] = (byte) 172;
        sbox[47] = (byte) 98;
        sbox[48] = (byte) 228;
        sbox[49] = (byte) 179;
        sbox[50] = (byte) 28;
        sbox[51] = (byte) 169;
        sbox[52] = (byte) 201;
        sbox[53] = (byte) 8;
        sbox[54] = (byte) 232;
        sbox[55] = (byte) 149;
        sbox[56] = (byte) 128;
        sbox[57] = (byte) 223;
        sbox[58] = (byte) 148;
        sbox[59] = (byte) 250;
        sbox[60] = (byte) 117;
        sbox[61] = (byte) 143;
        sbox[62] = (byte) 63;
        sbox[63] = (byte) 166;
        sbox[64] = (byte) 71;
        sbox[65] = (byte) 7;
        sbox[66] = (byte) 167;
        sbox[67] = (byte) 252;
        sbox[68] = (byte) 243;
        sbox[69] = (byte) 115;
        sbox[70] = (byte) 23;
        sbox[71] = (byte) 186;
        sbox[72] = (byte) 131;
        sbox[73] = (byte) 89;
        sbox[74] = (byte) 60;
        sbox[75] = (byte) 25;
        sbox[76] = (byte) 230;
        sbox[77] = (byte) 133;
        sbox[78] = (byte) 79;
        sbox[79] = (byte) 168;
        sbox[80] = (byte) 104;
        sbox[81] = (byte) 107;
        sbox[82] = (byte) 129;
        sbox[83] = (byte) 178;
        sbox[84] = (byte) 113;
        sbox[85] = (byte) 100;
        sbox[86] = (byte) 218;
        sbox[87] = (byte) 139;
        sbox[88] = (byte) 248;
        sbox[89] = (byte) 235;
        sbox[90] = (byte) 15;
        sbox[91] = (byte) 75;
        sbox[92] = (byte) 112;
        sbox[93] = (byte) 86;
        sbox[94] = (byte) 157;
        sbox[95] = (byte) 53;
        sbox[96] = (byte) 30;
        sbox[97] = (byte) 36;
        sbox[98] = (byte) 14;
        sbox[99] = (byte) 94;
        sbox[100] = (byte) 99;
        sbox[101] = (byte) 88;
        sbox[102] = (byte) 209;
        sbox[103] = (byte) 162;
        sbox[104] = (byte) 37;
        sbox[105] = (byte) 34;
        sbox[106] = (byte) 124;
        sbox[107] = (byte) 59;
        sbox[108] = (byte) 1;
        sbox[109] = (byte) 33;
        sbox[110] = (byte) 120;
        sbox[111] = (byte) 135;
        sbox[112] = (byte) 212;
        sbox[113] = (byte) 0;
        sbox[114] = (byte) 70;
        sbox[115] = (byte) 87;
        sbox[116] = (byte) 159;
        sbox[117] = (byte) 211;
        sbox[118] = (byte) 39;
        sbox[119] = (byte) 82;
        sbox[120] = (byte) 76;
        sbox[121] = (byte) 54;
        sbox[122] = (byte) 2;
        sbox[123] = (byte) 231;
        sbox[124] = (byte) 160;
        sbox[125] = (byte) 196;
        sbox[126] = (byte) 200;
        sbox[127] = (byte) 158;
        sbox[128] = (byte) 234;
        sbox[129] = (byte) 191;
        sbox[130] = (byte) 138;
        sbox[131] = (byte) 210;
        sbox[132] = (byte) 64;
        sbox[133] = (byte) 199;
        sbox[134] = (byte) 56;
        sbox[135] = (byte) 181;
        sbox[136] = (byte) 163;
        sbox[137] = (byte) 247;
        sbox[138] = (byte) 242;
        sbox[139] = (byte) 206;
        sbox[140] = (byte) 249;
        sbox[141] = (byte) 97;
        sbox[142] = (byte) 21;
        sbox[143] = (byte) 161;
        sbox[144] = (byte) 224;
        sbox[145] = (byte) 174;
        sbox[146] = (byte) 93;
        sbox[147] = (byte) 164;
        sbox[148] = (byte) 155;
        sbox[149] = (byte) 52;
        sbox[150] = (byte) 26;
        sbox[151] = (byte) 85;
        sbox[152] = (byte) 173;
        sbox[153] = (byte) 147;
        sbox[154] = (byte) 50;
        sbox[155] = (byte) 48;
        sbox[156] = (byte) 245;
        sbox[157] = (byte) 140;
        sbox[158] = (byte) 177;
        sbox[159] = (byte) 227;
        sbox[160] = (byte) 29;
        sbox[161] = (byte) 246;
        sbox[162] = (byte) 226;
        sbox[163] = (byte) 46;
        sbox[164] = (byte) 130;
        sbox[165] = (byte) 102;
        sbox[166] = (byte) 202;
        sbox[167] = (byte) 96;
        sbox[168] = (byte) 192;
        sbox[169] = (byte) 41;
        sbox[170] = (byte) 35;
        sbox[171] = (byte) 171;
        sbox[172] = (byte) 13;
        sbox[173] = (byte) 83;
        sbox[174] = (byte) 78;
        sbox[175] = (byte) 111;
        sbox[176] = (byte) 213;
        sbox[177] = (byte) 219;
        sbox[178] = (byte) 55;
        sbox[179] = (byte) 69;
        sbox[180] = (byte) 222;
        sbox[181] = (byte) 253;
        sbox[182] = (byte) 142;
        sbox[183] = (byte) 47;
        sbox[184] = (byte) 3;
        sbox[185] = (byte) 255;
        sbox[186] = (byte) 106;
        sbox[187] = (byte) 114;
        sbox[188] = (byte) 109;
        sbox[189] = (byte) 108;
        sbox[190] = (byte) 91;
        sbox[191] = (byte) 81;
        sbox[192] = (byte) 141;
        sbox[193] = (byte) 27;
        sbox[194] = (byte) 175;
        sbox[195] = (byte) 146;
        sbox[196] = (byte) 187;
        sbox[197] = (byte) 221;
        sbox[198] = (byte) 188;
        sbox[199] = (byte) 127;
        sbox[200] = (byte) 17;
        sbox[201] = (byte) 217;
        sbox[202] = (byte) 92;
        sbox[203] = (byte) 65;
        sbox[204] = (byte) 31;
        sbox[205] = (byte) 16;
        sbox[206] = (byte) 90;
        sbox[207] = (byte) 216;
        sbox[208] = (byte) 10;
        sbox[209] = (byte) 193;
        sbox[210] = (byte) 49;
        sbox[211] = (byte) 136;
        sbox[212] = (byte) 165;
        sbox[213] = (byte) 205;
        sbox[214] = (byte) 123;
        sbox[215] = (byte) 189;
        sbox[216] = (byte) 45;
        sbox[217] = (byte) 116;
        sbox[218] = (byte) 208;
        sbox[219] = (byte) 18;
        sbox[220] = (byte) 184;
        sbox[221] = (byte) 229;
        sbox[222] = (byte) 180;
        sbox[223] = (byte) 176;
        sbox[224] = (byte) 137;
        sbox[225] = (byte) 105;
        sbox[226] = (byte) 151;
        sbox[227] = (byte) 74;
        sbox[228] = (byte) 12;
        sbox[229] = (byte) 150;
        sbox[230] = (byte) 119;
        sbox[231] = (byte) 126;
        sbox[232] = (byte) 101;
        sbox[233] = (byte) 185;
        sbox[234] = (byte) 241;
        sbox[235] = (byte) 9;
        sbox[236] = (byte) 197;
        sbox[237] = (byte) 110;
        sbox[238] = (byte) 198;
        sbox[239] = (byte) 132;
        sbox[240] = (byte) 24;
        sbox[241] = (byte) 240;
        sbox[242] = (byte) 125;
        sbox[243] = (byte) 236;
        sbox[244] = (byte) 58;
        sbox[245] = (byte) 220;
        sbox[246] = (byte) 77;
        sbox[247] = (byte) 32;
        sbox[248] = (byte) 121;
        sbox[249] = (byte) 238;
        sbox[250] = (byte) 95;
        sbox[251] = (byte) 62;
        sbox[252] = (byte) 215;
        sbox[253] = (byte) 203;
        sbox[254] = (byte) 57;
        sbox[255] = (byte) 72;
    }

    /**
     * Thirty-two words, one per key-expansion step; both branches of expandKey read them in
     * forward order 0 to 31.
     */
    static final int[] roundConstants = new int[]{462357, 472066609, 943670861, 1415275113, 1886879365, -1936483679,
            -1464879427, -993275175, -521670923, -66909679, 404694573, 876298825, 1347903077, 1819507329,
            -2003855715, -1532251463, -1060647211, -589042959, -117504499, 337322537, 808926789, 1280531041,
            1752135293, -2071227751, -1599623499, -1128019247, -656414995, -184876535, 269950501, 741554753,
            1213159005, 1684763257};
    /**
     * Four words XORed into the four key words before any expansion step runs.
     */
    static final int[] systemParams = new int[]{-1548633402, 1453994832, 1736282519, -1301273892};

    /**
     * Chosen by whichever init method ran last; crypt dispatches on it.
     */
    enum Mode {
        ECB, CBC
    }

    /**
     * Only the round keys and mode are set here; the encrypt flag is left as is because cryptEcb
     * never reads it, and the direction is carried by the round-key order.
     */
    public void initEcb(boolean encrypt, byte[] key) {
        Assert.isTrue(key != null && key.length == 16, "the length of the key must be 16 bytes.");

        this.roundKeys = expandKey(encrypt, key);
        this.mode = Mode.ECB;
    }

    /**
     * Checks the IV and key before touching any field, so a rejected call leaves the previous
     * state as it was.
     */
    public void initCbc(boolean encrypt, byte[] key, byte[] iv) {
        Assert.isTrue(key != null && key.length == 16, "the length of the key must be 16 bytes.");
        Assert.isTrue(iv != null && iv.length == 16, "the length of the iv must be 16 bytes.");

        this.iv = iv;
        this.roundKeys = expandKey(encrypt, key);
        this.mode = Mode.CBC;
        this.encrypt = encrypt;
    }

    /**
     * Output is a new array of the same length as data. An empty array passes the length check and
     * yields an empty result, and a 20-byte input fails it because 20 % 16 is 4.
     */
    public byte[] crypt(byte[] data) {
        Assert.isTrue(data != null && data.length % 16 == 0, "the length of the data must be a multiple of 16.");

        byte[] cryptData;
        if (this.mode == Mode.ECB) {
            cryptData = cryptEcb(data);
        } else if (this.mode == Mode.CBC) {
            cryptData = cryptCbc(data);
        } else {
            throw new IllegalStateException("can not support this mode[" + this.mode + "]");
        }
        return cryptData;
    }

    /**
     * Each block is processed on its own at offsets 0, 16, 32, ..., so a 48-byte input makes three
     * cryptBlock calls, and equal input blocks give equal output blocks.
     */
    private byte[] cryptEcb(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i += 16) {
            cryptBlock(this.roundKeys, data, i, out, i);
        }
        return out;
    }

    /**
     * prev starts at the IV and then always holds the previous ciphertext block, whichever
     * direction is running.
     */
    private byte[] cryptCbc(byte[] data) {
        byte[] out = new byte[data.length];
        byte[] prev = iv;
        for (int i = 0; i < data.length; i += 16) {
            byte[] curr = new byte[16];
            System.arraycopy(data, i, curr, 0, 16);
            byte[] newPrev = new byte[16];

            // Encrypting: plaintext is XORed with prev before the block cipher, and the resulting
            // ciphertext both goes to out and becomes the next prev.
            if (this.encrypt) {
                byte[] xor = xor(prev, curr);
                cryptBlock(this.roundKeys, xor, 0, newPrev, 0);
                System.arraycopy(newPrev, 0, out, i, 16);
            } else {
                cryptBlock(this.roundKeys, curr, 0, newPrev, 0);
                System.arraycopy(xor(prev, newPrev), 0, out, i, 16);
                newPrev = curr;
            }

            prev = newPrev;
        }
        return out;
    }

    /**
     * Returns a fresh array. The check requires both arrays to be non-null and of equal length; in
     * this class both are always 16 bytes.
     */
    byte[] xor(byte[] a, byte[] b) {
        Assert.isTrue(!(a == null || b == null || a.length != b.length));
        int len = a.length;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    /**
     * Writes the word big-endian, most significant byte first: 0x01020304 becomes bytes 01 02 03
     * 04 at offset to offset+3.
     */
    private void writeInt(int i, byte[] push_x, int offset) {
        push_x[offset] = (byte) (i >>> 24);
        push_x[offset + 1] = (byte) (i >>> 16);
        push_x[offset + 2] = (byte) (i >>> 8);
        push_x[offset + 3] = (byte) i;
    }

    /**
     * Reads four bytes big-endian. The 0xff masks stop sign extension: without them byte 0x80
     * would widen to 0xFFFFFF80 and wipe out the higher bytes in the OR.
     */
    private int readInt(byte[] data, int offset) {
        return (((data[offset] & 0xff) << 24) |
                ((data[offset + 1] & 0xff) << 16) |
                ((data[offset + 2] & 0xff) << 8) |
                (data[offset + 3] & 0xff));
    }

    /**
     * Called only with the constant shifts 2, 10, 13, 18, 23 and 24, so 32 - c stays between 8 and
     * 30.
     */
    private int rotateLeft(int i, int c) {
        return (i << c) | (i >>> (32 - c));
    }

    /**
     * Linear layer for data rounds; each output bit mixes the input word with four of its
     * rotations.
     */
    private int linearTransform(int i) {
        return i ^ rotateLeft(i, 2) ^ rotateLeft(i, 10) ^ rotateLeft(i, 18) ^ rotateLeft(i, 24);
    }

    /**
     * Lighter linear layer with two rotations, used only while expanding the key.
     */
    private int keyLinearTransform(int i) {
        return i ^ rotateLeft(i, 13) ^ rotateLeft(i, 23);
    }

    /**
     * Applies sbox to each of the four bytes separately and reassembles them in their original
     * positions, so 0xAABBCCDD becomes sbox[AA], sbox[BB], sbox[CC], sbox[DD] from high to low.
     */
    private int substitute(int i) {
        return ((sbox[((i) >>> 24) & 0xff] & 0xff) << 24) |
                ((sbox[((i) >>> 16) & 0xff] & 0xff) << 16) |
                ((sbox[((i) >>> 8) & 0xff] & 0xff) << 8) |
                ((sbox[i & 0xff] & 0xff));
    }

    /**
     * The flag selects the linear layer, not the cipher direction: roundFunction always passes
     * true, and expandKey always passes false.
     */
    private int substituteAndLinear(int i, boolean encrypt) {
        return (encrypt ? linearTransform(substitute(i)) : keyLinearTransform(substitute(i)));
    }


    /**
     * One round: the new word is x0 XORed with the transformed XOR of the other three words and
     * the round key.
     */
    private int roundFunction(int x0, int x1, int x2, int x3, int roundKey) {
        return x0 ^ substituteAndLinear(x1 ^ x2 ^ x3 ^ roundKey, true);
    }

    /**
     * Both branches produce the same 32 words in the same order, using constants 0 to 31.
     * Encryption stores them at rk[0] up to rk[31], while decryption stores them from rk[31] down
     * to rk[0], so decrypting applies the keys in reverse.
     */
    protected int[] expandKey(boolean forEncryption, byte[] key) {
        int[] rk = new int[32];
        int[] x = new int[4];
        for (int i = 0; i < 4; i++) {
            x[i] = readInt(key, i * 4);
        }

        // A sliding window of four words updated in place with ^=, so each new word depends on the
        // three most recent ones, including those just written in the same loop pass.
        int[] tmp = new int[4];
        for (int i = 0; i < 4; i++) {
            tmp[i] = x[i] ^ systemParams[i];
        }

        if (forEncryption) {
            for (int i = 0; i < 32; i += 4) {
                rk[i] = (tmp[0] ^= substituteAndLinear(tmp[1] ^ tmp[2] ^ tmp[3] ^ roundConstants[i], false));
                rk[i + 1] = (tmp[1] ^= substituteAndLinear(tmp[2] ^ tmp[3] ^ tmp[0] ^ roundConstants[i + 1], false));
                rk[i + 2] = (tmp[2] ^= substituteAndLinear(tmp[3] ^ tmp[0] ^ tmp[1] ^ roundConstants[i + 2], false));
                rk[i + 3] = (tmp[3] ^= substituteAndLinear(tmp[0] ^ tmp[1] ^ tmp[2] ^ roundConstants[i + 3], false));
            }
        } else {
            // i takes the values 31, 27, ..., 3. For i = 31 the words go to rk[31] down to rk[28]
            // with constants 0 to 3, and for i = 3 they go to rk[3] down to rk[0] with constants
            // 28 to 31.
            for (int i = 31; i > 0; i -= 4) {
                rk[i] = (tmp[0] ^= substituteAndLinear(tmp[1] ^ tmp[2] ^ tmp[3] ^ roundConstants[31 - i], false));
                rk[i - 1] = (tmp[1] ^= substituteAndLinear(tmp[2] ^ tmp[3] ^ tmp[0] ^ roundConstants[32 - i], false));
                rk[i - 2] = (tmp[2] ^= substituteAndLinear(tmp[3] ^ tmp[0] ^ tmp[1] ^ roundConstants[33 - i], false));
                rk[i - 3] = (tmp[3] ^= substituteAndLinear(tmp[0] ^ tmp[1] ^ tmp[2] ^ roundConstants[34 - i], false));
            }
        }
        return rk;
    }

    /**
     * in and out are read and written at separate offsets, and each holds one 16-byte block
     * starting at its offset.
     */
    protected void cryptBlock(int[] rk, byte[] in, int inOff, byte[] out, int outOff) {
        int[] x = new int[4];
        for (int i = 0; i < 4; i++) {
            x[i] = readInt(in, inOff + i * 4);
        }

        // Thirty-two rounds in groups of four. Each step overwrites one word of x in turn, so the
        // next step's arguments already include it: x[1]'s update reads the new x[0].
        for (int i = 0; i < 32; i += 4) {
            x[0] = roundFunction(x[0], x[1], x[2], x[3], rk[i]);
            x[1] = roundFunction(x[1], x[2], x[3], x[0], rk[i + 1]);
            x[2] = roundFunction(x[2], x[3], x[0], x[1], rk[i + 2]);
            x[3] = roundFunction(x[3], x[0], x[1], x[2], rk[i + 3]);
        }

        // Writes the final words in reverse order: i = 3 goes to outOff and i = 0 goes to outOff +
        // 12.
        for (int i = 3; i >= 0; i--) {
            writeInt(x[i], out, (3 - i) * 4 + outOff);
        }
    }

}
