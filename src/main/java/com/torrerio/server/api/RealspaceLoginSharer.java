package com.torrerio.server.api;

/**
 * 实现在集群模式下三维登录用户允许并发的限制.
 */
public interface RealspaceLoginSharer {

	/**
	 * 添加map, 如果存在原来的值, 新的值比原有的小则替换.
	 * @param key 用户名.
	 * @param value 最大登录数.
	 * @return 最大的最大数.
	 */
	Integer put(String key, int value);

    /**
     * 移除put操作.
     * @param key 用户名.
     * @return 最大登录数.
     */
	Integer remove(String key);

	/**
	 * 获取某个用户的最大登陆值.
	 * @param key 用户名.
	 * @return 最大登陆值.
	 */
	Integer get(String key);

}
