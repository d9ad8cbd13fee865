package com.ixraren.statistic.utils.codec;

/**
 * Generic, type-erased decoding. BinaryDecoder adds a byte[] overload.
 */
interface Decoder
{

	/**
	 * 解码方式
	 * 
	 * @param source
	 *        （需要解码的内容）
	 * @return （解码内容）
	 * @throws DecoderException
	 *         (a decoder exception can be thrown for any number of reasons. Some good candidates are: (1) content passed to this method is null, (2) content cannot be cast to the decoders required type, (3)
	 *         content contain false content 或者(1) 解码内容参数为空 (2) 解码内容无法匹配二进制解码类型 （3）内容包含错误内容)
	 */
	public Object decode(Object source) throws DecoderException;

}
