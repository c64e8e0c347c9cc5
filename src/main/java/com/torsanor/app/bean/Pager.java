/*
 * Paging numbers behind plain setters, plus hasMore, which compares the current page with the page
 * count.
 */
package com.torsanor.app.bean;

/**
 * Paging state of a list response; page counts from 1.
 */
public class Pager extends BaseBean {

    private int page;

    private int pageSize;

    private int total;

    private int totalPage;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * True while page is below totalPage, e.g. page 2 of 5 gives true and page 5 of 5 false; with
     * both left at 0 it is false.
     */
    public boolean hasMore() {
        return page < totalPage;
    }
}
