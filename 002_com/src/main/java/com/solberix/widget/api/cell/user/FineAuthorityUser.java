/*
 * Pairs a platform user with a locale and bases equality on the user alone.
 */
package com.solberix.widget.api.cell.user;

import com.solberix.common.api.provider.ProviderFactory;
import com.fr.decision.authority.data.User;
import com.fr.locale.InterProviderFactory;
import com.fr.stable.AssistUtils;

import java.util.Locale;

public class FineAuthorityUser {
    private User user;
    private Locale locale;


    public FineAuthorityUser(User user, Locale locale) {
        this.user = user;
        this.locale = locale;
    }

    public User getUser() {
        return user;
    }

    /**
     * Returns null when no user is wrapped, instead of failing.
     */
    public String getUserId() {
        return user != null ? user.getId() : null;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Without a user, returns the localized unknown-user text using the server locale; the stored
     * locale is not consulted here.
     */
    public String getUserName() {
        Locale locale = ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
        return user != null ? user.getUserName() : InterProviderFactory.getProvider().getLocText("BI-Unknown_User", locale);
    }

    /**
     * The locale is ignored, so two instances for the same user with different locales are equal
     * and share a hash code.
     */
    @Override
    public boolean equals(Object another) {
        return another instanceof FineAuthorityUser && AssistUtils.equals(this.user, ((FineAuthorityUser) another).user);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(user);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
