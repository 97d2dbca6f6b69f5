// Stand-in for the host platform: gives the server licence, which always refuses.
package com.fr.regist;

public class FRCoreContext {

    public static License getLicense() {
        return License.NONE;
    }
}
