package com.example.extension;

/**
 * 另一个 jar 里的提供者类型自带的配置类：包名在 com.torrerio 之外。
 */
public class ExternalProviderConfig {
	/**
	 * Its package lies outside com.torrerio, so XMLTransformUtils binds this type only when it is
	 * passed among the classes.
	 */
	public String url;
}
