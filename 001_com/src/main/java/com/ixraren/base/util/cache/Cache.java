package com.ixraren.base.util.cache;

/**
 * 缓存接口；实现可以什么都不缓存，此时map直接返回原始地址。
 */
public interface Cache {
	
	/**
	 * 查询当前资源的缓存地址
    * 该函数非阻塞，若本地没有缓存则返回原始地址，同时发起缓存
	 * @param rid	资源ID，在同一个资源池中唯一标识资源
	 * @param srcChecksum	用于校验本地缓存资源是否需要更新
	 * @param src	资源原始地址
	 * @return 本地资源可用返回"file://..."，否则返回原始地址
	 */
	public String map(String rid, String srcChecksum, String src);
	
	/**
	 * 发起缓存
	 * @param rid	需要缓存的资源ID
	 * @param chksum 可选，用于校验
	 * @param src	资源原始地址
	 */
	public void cache(String rid, String chksum, String src);
	
	/**
	 * 删除指定资源
	 */
	public void delete(String rid);
	
	/**
	 * 缓存空间占用大小
	 */
	public long getCacheSize();
}
