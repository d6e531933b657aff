/*
 * Holds one contact from the mail list as built by GetUserMailListTask. Every field comes from one
 * detail entry except pinYin, which is the pinyin of the enclosing group.
 */
package com.example.dm_erp.service.tasks.user;

import java.io.Serializable;

public class UserMailModel implements Serializable {
    public String color;
    public String deptName;
    public String email;
    public String gender;
    public String mobile;
    public String position;
    public String shortName;
    public String tel;
    public String userName;
    public String pinYin;
    public String areaName;

    /**
     * All eleven parameters are Strings, so a call that swaps two of them still compiles; callers
     * must keep this exact order.
     */
    public UserMailModel(
            String color,
            String deptName,
            String email,
            String gender,
            String mobile,
            String position,
            String shortName,
            String tel,
            String userName,
            String pinYin,
            String areaName
    ) {
        this.color = color;
        this.deptName = deptName;
        this.email = email;
        this.gender = gender;
        this.mobile = mobile;
        this.position = position;
        this.shortName = shortName;
        this.tel = tel;
        this.userName = userName;
        this.pinYin = pinYin;
        this.areaName = areaName;
    }
}
