// Stand-in for the host platform: what a user search asks for (keyword, page, count).
package com.fr.decision.webservice.bean.user;

public class UserSearchBean {

    private String keyword = "";
    private int page = 1;
    /** rows per page, 0 or less for all */
    private int count = 0;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
