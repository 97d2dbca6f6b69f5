/*
 * Wraps a UserInfo that may be absent, much like java.util.Optional, with one extra: orUnknown
 * supplies an info whose roles are all false. One shared EMPTY instance stands for every absent
 * value, and map, flatMap and toOptional lead into java.util.Optional.
 */
package com.solberix.common.api.cell.user.identification;

import com.fr.locale.InterProviderFactory;
import com.solberix.common.api.provider.ProviderFactory;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * A user info that may be absent, for a user the platform does not know. {@link #orUnknown()}
 * gives a stand-in "unknown user" without any role.
 */
public final class UserInfoOptional {

    private static final UserInfoOptional EMPTY = new UserInfoOptional(null);

    private final UserInfo value;

    private UserInfoOptional(UserInfo value) {
        this.value = value;
    }

    public static UserInfoOptional of(UserInfo value) {
        // Rejects null with NullPointerException; ofNullable is the call for an info that may be
        // missing.
        return new UserInfoOptional(Objects.requireNonNull(value));
    }

    public static UserInfoOptional ofNullable(UserInfo value) {
        // Every null gives the same EMPTY instance.
        return value == null ? EMPTY : new UserInfoOptional(value);
    }

    public static UserInfoOptional empty() {
        return EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    public UserInfo get() {
        if (value == null) {
            throw new NoSuchElementException("No user info present");
        }
        return value;
    }

    @Nullable
    public UserInfo getNullable() {
        return value;
    }

    public UserInfo orElse(UserInfo other) {
        return value != null ? value : other;
    }

    /**
     * The user info, or an unknown user whose id and name are the localized "unknown user" text.
     */
    public UserInfo orUnknown() {
        // Builds a new unknown info on each call; its name is looked up when asked for, not here.
        return value != null ? value : new UnknownUserInfo();
    }

    public <U> Optional<U> map(Function<? super UserInfo, ? extends U> mapper) {
        // A mapper that returns null yields an empty Optional rather than an error.
        return value == null ? Optional.<U>empty() : Optional.<U>ofNullable(mapper.apply(value));
    }

    public <U> Optional<U> flatMap(Function<? super UserInfo, Optional<U>> mapper) {
        // Unlike map, a mapper that returns null throws NullPointerException.
        return value == null ? Optional.<U>empty() : Objects.requireNonNull(mapper.apply(value));
    }

    public Optional<UserInfo> toOptional() {
        return Optional.ofNullable(value);
    }

    private static class UnknownUserInfo extends BaseUserInfo {

        @Override
        public String getUserId() {
            // The id is the localized name, so two unknown infos under one server locale are equal
            // by BaseUserInfo's rule.
            return getUserName();
        }

        @Override
        public String getUserName() {
            // Looks up the text under this key for the server locale on every call.
            return InterProviderFactory.getProvider().getLocText("BI-Unknown_User", locale());
        }

        @Override
        public Locale locale() {
            return ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
        }

        @Override
        public boolean isAdmin() {
            return false;
        }

        @Override
        public boolean isBIViewUser() {
            return false;
        }

        @Override
        public boolean isBIDataAnalysisUser() {
            return false;
        }

        @Override
        public boolean isBIDataProcessUser() {
            return false;
        }
    }
}
