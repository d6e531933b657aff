/*
 * Serializable holder for a visit's communication record: shop, contact, user info, date, phone,
 * purpose, content, conclusion and a list of image strings. The constructor stores the images list
 * reference as passed, so later changes to that list show through here.
 */
package com.example.dm_erp.service.tasks.visit;

import java.io.Serializable;
import java.util.List;

public class VisitCommunicateModel implements Serializable{

    public String shopName;
    public String linkMan;
    public String userInfo;
    public String date;
    public String tel;
    public String objective;
    public String content;
    public String conclusion;

    public List<String> images;

    public VisitCommunicateModel(String shopName, String linkMan, String userInfo, String date, String tel, String objective, String content, String conclusion, List<String> images)
    {
        super();

        this.shopName = shopName;
        this.linkMan = linkMan;
        this.userInfo = userInfo;
        this.date = date;
        this.tel = tel;
        this.objective = objective;
        this.content = content;
        this.conclusion = conclusion;

        this.images = images;
    }
}
