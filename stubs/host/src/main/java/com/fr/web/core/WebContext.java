// Stand-in for the host platform: what a web session knows of the request it was opened by.
package com.fr.web.core;

import com.fr.stable.web.WebContextProvider;

public class WebContext implements WebContextProvider {

    private String title = "";
    private String address = "";
    private String browser = "";
    private String displayName = "";

    public WebContext() {
    }

    public WebContext(String title, String address, String browser, String displayName) {
        this.title = title;
        this.address = address;
        this.browser = browser;
        this.displayName = displayName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getBrowser() {
        return browser;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
