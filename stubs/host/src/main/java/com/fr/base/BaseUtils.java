// Stand-in for the host platform: base helpers; the licence check of the stand-in always finds no licence.
package com.fr.base;

public class BaseUtils {

    /**
     * Whether a licence is installed: never in the stand-in (the licence always refuses).
     */
    public static boolean checkLicExist() {
        return false;
    }
}
