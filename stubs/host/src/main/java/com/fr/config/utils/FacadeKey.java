// Stand-in for the host platform: a config bean stored as a facade over its own holders.
package com.fr.config.utils;

public abstract class FacadeKey extends UniqueKey {
}
