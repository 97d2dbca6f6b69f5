// Stand-in for the host platform: rewrites a class while it loads (a Byte Buddy transformation).
package com.fr.record.analyzer;

import com.fr.third.net.bytebuddy.description.type.TypeDescription;
import com.fr.third.net.bytebuddy.dynamic.DynamicType;
import com.fr.third.net.bytebuddy.utility.JavaModule;

public interface Assistant {

    DynamicType.Builder<?> supply(DynamicType.Builder<?> builder, TypeDescription typeDescription, ClassLoader classLoader, JavaModule javaModule);
}
