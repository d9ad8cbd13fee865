package com.ixraren.statistic.utils.codec;

/**
 * Generic, type-erased encoding. BinaryEncoder adds a byte[] overload.
 */
interface Encoder
{

	/**
	 * 加密方式
	 * 
	 * @param source
	 *        需要加密的内容
	 * @return （加密密码）
	 * @throws EncoderException
	 *         (an encoder exception can be thrown for any number of reasons. Some good candidates are: (1) content passed to this method is null, (2) content cannot be cast to the decoders required type, (3)
	 *         content contain false content 或者(1) 加密内容参数为空 (2) 加密内容无法匹配二进制加密类型 （3）内容包含错误内容)
	 */
	public Object encode(Object source) throws EncoderException;
}
