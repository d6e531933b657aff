/*
 * Serializable record of one unit with its id, name and price, built for each element of the
 * unit-list reply.
 */
package com.example.dm_erp.service.tasks.common;

import java.io.Serializable;

public class UnitModel implements Serializable {
    public String unitId;
    public double price;
    public String unitName;

    public UnitModel(String unitId, double price, String unitName) {
        this.unitId = unitId;
        this.price = price;
        this.unitName = unitName;
    }
}
