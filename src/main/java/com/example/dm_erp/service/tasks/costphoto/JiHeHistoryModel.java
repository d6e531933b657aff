/*
 * Holds one check-history entry as five plain strings, filled from the JSON by
 * GetJiHeHistoryListTask.parseResponse.
 */
package com.example.dm_erp.service.tasks.costphoto;

import java.io.Serializable;

public class JiHeHistoryModel implements Serializable {
    public String userName;
    public String position;
    public String checkStatus;
    /**
     * Kept as the raw text from the response; it is never parsed into a date.
     */
    public String checkdate;
    public String checkMemo;

    public JiHeHistoryModel(String userName, String position, String checkStatus, String checkdate, String checkMemo) {
        this.userName = userName;
        this.position = position;
        this.checkStatus = checkStatus;
        this.checkdate = checkdate;
        this.checkMemo = checkMemo;
    }
}
