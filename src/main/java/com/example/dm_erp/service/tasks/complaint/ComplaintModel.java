/*
 * Holds one complaint row that GetComplaintListTask builds from each list entry; all fields are
 * public, set by the one constructor, and the class is Serializable.
 */
package com.example.dm_erp.service.tasks.complaint;

import java.io.Serializable;

public class ComplaintModel implements Serializable {
    public int id;
    public String userName;
    public String complaintInfo;
    public String date;
    public String checkName;
    public String theme;

    public ComplaintModel(int id, String userName, String complaintInfo, String date, String checkName, String theme) {
        this.id = id;
        this.userName = userName;
        this.complaintInfo = complaintInfo;
        this.date = date;
        this.checkName = checkName;
        this.theme = theme;
    }
}
