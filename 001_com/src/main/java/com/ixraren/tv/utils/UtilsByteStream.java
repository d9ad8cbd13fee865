/*
 * Packs ints, longs, shorts, bytes and strings into a caller-owned byte array in little-endian
 * order and reads them back, with each write returning the number of bytes it used so the caller
 * can advance its index. A string is stored as a 4-byte length, counted in bytes rather than
 * chars, followed by two bytes per char with the low byte first. The caller must size the buffer,
 * since an index past its end simply throws ArrayIndexOutOfBoundsException.
 */
package com.ixraren.tv.utils;

public class UtilsByteStream extends AbsUtil{

	/**
	 * The lowest byte goes first, so 0x12345678 written at idx 0 becomes 78 56 34 12; the
	 * parameter named offset is the value written and idx is its position.
	 */
	public static int writeInt(byte[] buffer, int offset, int idx){
		int mov = 0;
		mov |= offset & 0xFF;
		buffer[idx + 0] = (byte)(mov);
		mov = 0;
		mov |= (offset >> 8) & 0xFF;
		buffer[idx + 1] = (byte)(mov);
		mov = 0;
		mov |= (offset >> 16) & 0xFF;
		buffer[idx + 2] = (byte)(mov);
		mov = 0;
		mov |= (offset >> 24) & 0xFF;
		buffer[idx + 3] = (byte)(mov);
		return measureInt();
	}

	public static int readInt(byte[] buffer, int idx){
		int result = 0;
		int mov = buffer[idx + 3];
		result |= (mov & 0xFF) << 24;
		mov = buffer[idx + 2];
		result |= (mov & 0xFF) << 16;
		mov = buffer[idx + 1];
		result |= (mov & 0xFF) << 8;
		mov = buffer[idx + 0];
		result |= (mov & 0xFF);
		return result;
	}

	public static int writeLong(byte[] buffer, long offset, int idx){
		long mov = 0;
		mov |= offset & 0xFF;
		buffer[idx + 0] = (byte)(mov);
		mov = 0;
		mov |= (offset >> 8) & 0xFF;
		buffer[idx + 1] = (byte)(mov);
		mov = 0;
		mov |= (offset >> 16) & 0xFF;
		buffer[idx + 2] = (byte)(mov);
		mov = 0;
		mov |= (offset >> 24) & 0xFF;
		buffer[idx + 3] = (byte)(mov);
		mov = 0;
		mov |= (offset >> 32) & 0xFF;
		buffer[idx + 4] = (byte)(mov);
		mov = 0;
		mov |= (offset >> 40) & 0xFF;
		buffer[idx + 5] = (byte)(mov);
		mov = 0;
		mov |= (offset >> 48) & 0xFF;
		buffer[idx + 6] = (byte)(mov);
		mov = 0;
		mov |= (offset >> 56) & 0xFF;
		buffer[idx + 7] = (byte)(mov);
		return measureLong();
	}

	/**
	 * Joins two little-endian ints; the low half is shifted up and then unsigned-shifted down to
	 * drop sign extension, so a low int of -1 contributes 4294967295 rather than -1.
	 */
	public static long readLong(byte[] buffer, int idx){
		int flag = 32;
		return ((long)readInt(buffer, idx + 4) << flag)
				  + ((long)readInt(buffer, idx) << flag >>> flag);
	}

	public static int writeShort(byte[] buffer, short data, int idx){
		int mov = 0;
		mov |= data & 0xFF;
		buffer[idx] = (byte)(mov);
		mov = 0;
		mov |= (data >> 8) & 0xFF;
		buffer[idx + 1] = (byte)(mov);
		return measureShort();
	}

	public static short readShort(byte[] buffer, int idx){
		short result = 0;
		int mov = buffer[idx + 1];
		result |= (mov & 0xFF) << 8;
		mov = buffer[idx];
		result |= (mov & 0xFF);
		return result;
	}

	public static int writeByte(byte[] buffer, byte data, int idx){
		buffer[idx] = data;
		return measureByte();
	}

	public static byte readByte(byte[] buffer, int idx){
		return buffer[idx];
	}

	/**
	 * Example: "ab" writes length 4, then 'a',0,'b',0, and returns 8; measureString(null) serves
	 * here as the 4-byte header size.
	 */
	public static int writeString(byte[] buffer, String in, int idx){
		char[] array = in.toCharArray();
		int offset = idx;
		offset += writeInt(buffer, array.length * 2, idx);
		for(int i = 0; i < array.length; i++){
			buffer[i * 2 + offset] = (byte)array[i];
			buffer[i * 2 + offset + 1] = (byte)(array[i] >> 8);
		}
		return array.length * 2 + measureString(null);
	}

	/**
	 * Appends the decoded chars to sb and returns the bytes consumed, header included, so it
	 * matches the value writeString returned.
	 */
	public static int readString(byte[] buff, int idx, StringBuilder sb){
		int size =  readInt(buff, idx);
		int offset = idx + measureString(null);;
		for(int i = 0; i < size; i += 2)
			sb.append((char)(((buff[offset + 1 + i] & 0xFF) << 8) + (buff[offset + i] & 0xFF)));
		return size + measureString(null);
	}

	public static int measureString(String data){
		if(data != null && data.length() > 0)
			return measureInt() + (data.length() * 2);
		else
			return measureInt();
	}

	public static int measureLong(){
		return 8;
	}

	public static int measureInt(){
		return 4;
	}

	public static int measureShort(){
		return 2;
	}

	public static int measureByte(){
		return 1;
	}

}
