/*
 * Session types, BuildIn or Redis, as held in SessionSetting.type.
 */
package com.torrerio.server.config;

public enum SessionType {
	BuildIn, Redis
}
