/*
 * Finds every .class file under a package and its sub-packages, across all class path roots, and
 * loads the classes that are not interfaces without initialising them. Spring's
 * PathMatchingResourcePatternResolver lists the files, and a CachingMetadataReaderFactory reads
 * each class header before anything is loaded. Results keep scan order in a LinkedHashSet, so a
 * class found under more than one root appears once.
 */
package com.solberix.foundation.api.utils;

import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.core.io.Resource;
import com.fr.third.springframework.core.io.support.PathMatchingResourcePatternResolver;
import com.fr.third.springframework.core.io.support.ResourcePatternResolver;
import com.fr.third.springframework.core.type.classreading.CachingMetadataReaderFactory;
import com.fr.third.springframework.core.type.classreading.MetadataReader;
import com.fr.third.springframework.core.type.classreading.MetadataReaderFactory;
import com.fr.third.springframework.util.ClassUtils;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Finds the classes of a package and its sub-packages on the class path.
 */
public final class SpringClassUtils {

    private SpringClassUtils() {
    }

    /**
     * @return the classes (not the interfaces) found under the package; a class that can not be
     * loaded is left out
     */
    public static Set<Class<?>> getClasses(String basePackage) throws IOException {
        ClassLoader classLoader = ClassUtils.getDefaultClassLoader();
        ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(classLoader);
        MetadataReaderFactory readerFactory = new CachingMetadataReaderFactory(resolver);
        String pattern = ResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX
                + ClassUtils.convertClassNameToResourcePath(basePackage) + "/**/*.class";
        Set<Class<?>> classes = new LinkedHashSet<>();
        for (Resource resource : resolver.getResources(pattern)) {
            if (!resource.isReadable()) {
                continue;
            }
            // The metadata reader parses the class file without loading the class, so interfaces
            // are skipped before any loading happens; an unreadable class file throws IOException
            // out of the method.
            MetadataReader reader = readerFactory.getMetadataReader(resource);
            if (reader.getClassMetadata().isInterface()) {
                continue;
            }
            String className = reader.getClassMetadata().getClassName();
            try {
                // Passing false for initialize loads the class without running its static
                // initialisers; abstract classes and enums are kept, since only interfaces are
                // filtered out.
                classes.add(Class.forName(className, false, classLoader));
            } catch (Throwable t) {
                FineLoggerFactory.getLogger().warn("class {} can not be loaded: {}", className, t.getMessage());
            }
        }
        return classes;
    }
}
