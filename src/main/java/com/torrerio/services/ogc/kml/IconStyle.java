package com.torrerio.services.ogc.kml;

/**
 * KML 图标样式（&lt;IconStyle&gt;）。
 */
public class IconStyle {
    /**
     * 图标颜色，KML 的 aabbggrr 十六进制形式
     */
    public String color;

    /**
     * 图标缩放比例
     */
    public double scale = 1.0;

    /**
     * 图标图片的地址
     */
    public String href;
}
