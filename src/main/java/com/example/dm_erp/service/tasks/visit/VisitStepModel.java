/*
 * Serializable step of a visit with an id, name, time and a visited flag.
 */
package com.example.dm_erp.service.tasks.visit;

import java.io.Serializable;

public class VisitStepModel implements Serializable{

    public int id;
    /**
     * The false initializer never survives, because the only constructor overwrites it.
     */
    public boolean isVisit = false;
    public String name;
    public String time;

    public VisitStepModel(int id, boolean isVisit, String name, String time)
    {
        this.id = id;
        this.isVisit = isVisit;
        this.name = name;
        this.time = time;
    }
}
