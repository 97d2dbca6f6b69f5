// Stand-in for the host platform: a home page entry: its kind and the page (report id or link) shown on PCs.
package com.fr.decision.webservice.bean.entry;

import com.fr.decision.authority.data.Authority;

public class HomePageBean extends EntryBean {

    private static final long serialVersionUID = 1L;

    private int homePageType;
    private String pcHomePage;

    public HomePageBean() {
    }

    public HomePageBean(Authority authority, int homePageType, String pcHomePage) {
        super(authority);
        this.homePageType = homePageType;
        this.pcHomePage = pcHomePage;
    }

    public int getHomePageType() {
        return homePageType;
    }

    public void setHomePageType(int homePageType) {
        this.homePageType = homePageType;
    }

    public String getPcHomePage() {
        return pcHomePage;
    }

    public void setPcHomePage(String pcHomePage) {
        this.pcHomePage = pcHomePage;
    }
}
