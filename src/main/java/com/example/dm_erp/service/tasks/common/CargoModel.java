/*
 * Plain, serializable record of one selectable product as the list tasks read it from the server,
 * filled once through the constructor and then read directly from its public fields.
 */
package com.example.dm_erp.service.tasks.common;

import java.io.Serializable;

public class CargoModel implements Serializable {
    public double taxPrice;// 含税单价
    public String productName;// 产品名称
    public String unitId;// 计量单位id
    public String productId;// 货品id
    public String imageUrl;// 图片地址
    public double price;// 单价
    public String specification;// 规格
    public int taxRate;// 税率
    public String unitName;// 计量单位

    /**
     * Both prices are doubles, so swapping the first and sixth arguments still compiles; the list
     * tasks pass the tax-inclusive price first.
     */
    public CargoModel(double taxPrice, String productName, String unitId, String productId, String imageUrl, double price,
                      String specification, int taxRate, String unitName) {
        this.taxPrice = taxPrice;
        this.productName = productName;
        this.unitId = unitId;
        this.productId = productId;
        this.imageUrl = imageUrl;
        this.price = price;
        this.specification = specification;
        this.taxRate = taxRate;
        this.unitName = unitName;
    }
}
