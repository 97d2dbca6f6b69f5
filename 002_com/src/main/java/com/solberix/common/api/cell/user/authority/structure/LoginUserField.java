/*
 * Holds a table id and a field id without checking them; either may be null, as
 * EmptyUserAuthorityContext builds one with both null.
 */
package com.solberix.common.api.cell.user.authority.structure;

/**
 * The table and field that hold the login names of the platform users, used by row filters on
 * the logged-in user.
 */
public class LoginUserField {

    private final String fineTableId;
    private final String fineFieldId;

    public LoginUserField(String fineTableId, String fineFieldId) {
        this.fineTableId = fineTableId;
        this.fineFieldId = fineFieldId;
    }

    public String getFineTableId() {
        return fineTableId;
    }

    public String getFineFieldId() {
        return fineFieldId;
    }
}
