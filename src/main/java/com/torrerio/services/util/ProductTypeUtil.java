package com.torrerio.services.util;

/**
 * 产品类型工具。
 * <p>
 * 产品类型由启动代码通过 JVM 系统属性 {@value #PRODUCT_TYPE_PROPERTY} 指定，取值为 {@link ProductType}
 * 的常量名（不区分大小写），例如 {@code -Dtorrerio.productType=iPortal}。未设置或取值无法识别时为
 * {@link ProductType#iServer}。
 */
public final class ProductTypeUtil {
    /**
     * 指定产品类型的系统属性名
     */
    public static final String PRODUCT_TYPE_PROPERTY = "torrerio.productType";

    /**
     * 产品类型
     */
    public enum ProductType {
        iServer, iPortal
    }

    private ProductTypeUtil() {
    }

    /**
     * 获取当前产品类型。
     */
    public static ProductType getProductType() {
        String value = System.getProperty(PRODUCT_TYPE_PROPERTY);
        if (value != null) {
            for (ProductType type : ProductType.values()) {
                if (type.name().equalsIgnoreCase(value.trim())) {
                    return type;
                }
            }
        }
        return ProductType.iServer;
    }
}
