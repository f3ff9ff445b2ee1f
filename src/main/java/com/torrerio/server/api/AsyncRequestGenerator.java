package com.torrerio.server.api;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 异步请求生成器,根据index参数选择不同的服务实例来转发异步代理服务器的请求
 *
 */
public interface AsyncRequestGenerator extends Serializable {

	/**
	 * 生成异步请求
	 * @param index 服务实例id
	 * @param timeOut 超时时间
	 * @param httpServletRequest 原始请求
	 * @return 异步请求
	 */
	HttpUriRequest generate(String index, Integer timeOut, HttpServletRequest httpServletRequest)
			throws IOException;
}
