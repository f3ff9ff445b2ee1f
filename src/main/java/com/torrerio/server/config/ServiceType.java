/*
 * Kinds of service setting, as held in ServiceStorageOperation.type.
 */
package com.torrerio.server.config;

public enum ServiceType {
	Provider, ProviderSet, Component, ComponentSet, Interface;
}
