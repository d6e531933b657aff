/*
 * Holds one experience account as built by GetExperienceUserTask: the version name shared by its
 * group, plus the user name, id, password and verionId strings from one list entry.
 */
package com.example.dm_erp.service.tasks.user;

import java.io.Serializable;

public class ExperienceUserModel implements Serializable {
    public String versionName;
    public String userName;
    public String userId;
    public String passWord;
    public String verionId;

    public ExperienceUserModel(
            String versionName,
            String userName,
            String userId,
            String passWord,
            String verionId
    ) {
        this.versionName = versionName;
        this.userName = userName;
        this.userId = userId;
        this.passWord = passWord;
        this.verionId = verionId;
    }
}
