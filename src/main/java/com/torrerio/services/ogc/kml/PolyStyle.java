package com.torrerio.services.ogc.kml;

/**
 * KML 面样式（&lt;PolyStyle&gt;）。
 */
public class PolyStyle {
    /**
     * 填充颜色，KML 的 aabbggrr 十六进制形式
     */
    public String color;

    /**
     * 是否填充
     */
    public boolean fill = true;

    /**
     * 是否绘制轮廓线
     */
    public boolean outline = true;
}
