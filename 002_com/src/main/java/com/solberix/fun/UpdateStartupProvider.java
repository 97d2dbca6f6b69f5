/*
 * Plugin vote on update startup; the first answer other than NoEffect wins.
 */
package com.solberix.fun;

import com.fr.stable.fun.mark.Mutable;

public interface UpdateStartupProvider extends Mutable {
    String XML_TAG = "UpdateStartupProvider";
    int CURRENT_LEVEL = 1;

    UpdateStartupState onUpdateStartupProcess();
}
