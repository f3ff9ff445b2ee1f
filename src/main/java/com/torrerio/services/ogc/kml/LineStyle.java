package com.torrerio.services.ogc.kml;

/**
 * KML 线样式（&lt;LineStyle&gt;）。
 */
public class LineStyle {
    /**
     * 颜色，KML 的 aabbggrr 十六进制形式
     */
    public String color;

    /**
     * 线宽，单位为像素
     */
    public double width = 1.0;
}
