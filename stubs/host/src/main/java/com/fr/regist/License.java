// Stand-in for the host platform: the server licence. This stand-in has none: it supports no function,
// is valid for nothing and no key, setting or date changes that.
package com.fr.regist;

public final class License {

    static final License NONE = new License();

    private License() {
    }

    public boolean isValid() {
        return false;
    }

    /**
     * Whether the licence covers a function: never.
     */
    public boolean support(String function) {
        return false;
    }

    public boolean isTemp() {
        return false;
    }

    public boolean isOnTrial() {
        return false;
    }

    public String companyName(String defaultName) {
        return defaultName;
    }

    /**
     * The end of the licence, in milliseconds; 0, it has none.
     */
    public long deadline() {
        return 0L;
    }

    /**
     * How many users of the type the licence allows: none.
     */
    public int maxUsers(String userTypeKey) {
        return 0;
    }
}
