/*
 * Pairs the user cell with the authority cell of one platform.
 */
package com.solberix.common.api.cell.user;

/**
 * Gives the user and authority cells of one platform.
 */
public interface UserCellProvider {

    UserCell userCell();

    UserAuthorityCell authorityCell();
}
