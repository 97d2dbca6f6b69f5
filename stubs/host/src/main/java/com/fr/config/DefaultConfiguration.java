// Stand-in for the host platform: the plain configuration base class.
package com.fr.config;

public abstract class DefaultConfiguration extends Configuration {
}
