/*
 * Serializable route record holding a bill ID, a line name and the list of its stops.
 */
package com.example.dm_erp.service.tasks.visit;

import java.io.Serializable;
import java.util.List;

public class VisitLineModel implements Serializable{

    public int billId;
    public String lineName;

    /**
     * The items are AddVisitLineTask.ChildModel, not VisitLineChildModel, so code that reads the
     * stops must use that nested type.
     */
    public List<AddVisitLineTask.ChildModel> visitLineChildModelList;

    public VisitLineModel(int billId, String lineName, List<AddVisitLineTask.ChildModel> visitLineChildModelList)
    {
        super();
        this.billId = billId;
        this.lineName = lineName;
        this.visitLineChildModelList = visitLineChildModelList;
    }
}
