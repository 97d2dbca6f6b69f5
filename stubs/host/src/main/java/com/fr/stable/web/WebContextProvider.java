// Stand-in for the host platform: what a web request context tells about the request.
package com.fr.stable.web;

public interface WebContextProvider {

    String getTitle();

    String getAddress();

    String getBrowser();

    String getDisplayName();
}
