package com.ixraren.statistic.utils.codec;

/**
 * 二进制格式的加密接口.
 * 
 */
public interface BinaryEncoder extends Encoder
{

	/**
	 * 执行二进制的加密
	 * 
	 * @param source
	 *        （二进制格式内容）
	 * @return （加密密码）
	 */
	public byte[] encode(byte[] source);
}
