/*
 * Plugin startup vote: force true, force false, or defer to the default.
 */
package com.solberix.fun;

public enum UpdateStartupState {
    ForceOn,
    ForceOff,
    NoEffect,
}
