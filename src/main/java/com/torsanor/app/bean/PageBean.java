/*
 * Generic over the row type, so one class serves every paged list; rows and total are set
 * independently, and total need not equal rows.size().
 */
package com.torsanor.app.bean;

import java.util.List;

/**
 * One page of a gateway list: rows plus the total row count.
 */
public class PageBean<T> extends BaseBean {

    private List<T> rows;

    private int total;

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
