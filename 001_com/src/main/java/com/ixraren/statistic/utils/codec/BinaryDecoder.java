package com.ixraren.statistic.utils.codec;

/**
 * 二进制格式的解码接口.
 * 
 */
public interface BinaryDecoder extends Decoder
{

	/**
	 * 执行二进制的解码
	 * 
	 * @param source
	 *        （二进制格式密码）
	 * @return （解码内容）
	 */
	public byte[] decode(byte[] source);
}
