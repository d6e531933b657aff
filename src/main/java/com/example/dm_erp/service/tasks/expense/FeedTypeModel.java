/*
 * Holds one fee type as a code, display name and pinYin string, all public and set by the
 * constructor.
 */
package com.example.dm_erp.service.tasks.expense;

import java.io.Serializable;

public class FeedTypeModel implements Serializable {
    public String code;
    public String name;
    public String pinYin;

    public FeedTypeModel(String code, String name, String pinYin) {
        this.code = code;
        this.name = name;
        this.pinYin = pinYin;
    }
}
