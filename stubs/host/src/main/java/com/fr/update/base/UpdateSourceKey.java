// Stand-in for the host platform: the mutable key under which modules add their update source paths.
package com.fr.update.base;

import com.fr.module.MutableKey;

public class UpdateSourceKey {

    public static final MutableKey<UpdateSourcePath> PATH = new MutableKey<UpdateSourcePath>("UpdateSourcePath");
}
