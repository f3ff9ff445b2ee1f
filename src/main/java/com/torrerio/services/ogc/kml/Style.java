package com.torrerio.services.ogc.kml;

/**
 * KML 样式（&lt;Style&gt;），由线、面和图标样式组成。
 * <p>
 * 在样式配置文件中以 &lt;Style&gt; 节点保存，id 为子节点 &lt;id&gt;；
 * 与数据集的关联另存于 &lt;relations&gt; 下，不随样式保存。
 */
public class Style {
    private String id;
    /**
     * 是否为用户自定义的样式，只有自定义样式才写入配置文件
     */
    private boolean customize;

    /**
     * 线样式
     */
    public LineStyle lineStyle;

    /**
     * 面样式
     */
    public PolyStyle polyStyle;

    /**
     * 图标样式
     */
    public IconStyle iconStyle;

    /**
     * 使用该样式的数据集，不随样式保存
     */
    public transient String[] relatedDatasets;

    /**
     * 构造函数
     *
     * @param id 样式 id
     * @param customize 是否为用户自定义的样式
     */
    public Style(String id, boolean customize) {
        this.id = id;
        this.customize = customize;
    }

    public String getId() {
        return id;
    }

    public boolean isCustomize() {
        return customize;
    }
}
