package com.torrerio.server.config;

/**
 * Declaration order fixes ordinal(), so reordering the constants changes their ordinals.
 */
public enum PortalAppType {
	/**
	 * 数据可视化，DataViz
	 */
	DATAVIZ,
	/**
	 * 数据洞察，DataInsights
	 */
	DATAINSIGHTS,
	/**
	 * MapStyler
	 */
	MAPSTYLER,
	/**
	 * Earth
	 */
	EARTH,
	/**
	 * 图表大屏，MapDashboard
	 */
	MAPDASHBOARD,
	/**
	 * WebGIS，AppBuilder
	 */
	APPBUILDER
}
