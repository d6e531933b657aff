/*
 * Serializable record of a shop inspection with remarks, user name and date, plus separate back
 * and front image lists whose references are stored as passed, so either may be null.
 */
package com.example.dm_erp.service.tasks.visit;

import java.io.Serializable;
import java.util.List;

public class VisitInspectModel implements Serializable{

    public String shopName;
    public String remarks;
    public String username;
    public String date;

    public List<String> backImages;
    public List<String> frontImages;

    public VisitInspectModel(String shopName, String remarks, String username, String date, List<String> backImages, List<String> frontImages)
    {
        super();

        this.shopName = shopName;
        this.remarks = remarks;
        this.username = username;
        this.date = date;

        this.backImages = backImages;
        this.frontImages = frontImages;
    }
}
