/**
 * Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: collects the @RequiresPermissions
 * names of the classes under a package and logs them. Roles live in the platform admin, outside this program; the stand-in
 * does not enforce the permissions.
 */
package com.lanrotro.webbase.module.platform.permission.logic.impl;

import com.google.common.reflect.ClassPath;
import com.lanrotro.webbase.module.platform.permission.logic.IPlatformPermissionLogic;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatformPermissionLogicImpl implements IPlatformPermissionLogic {

    private static final Logger logger = LoggerFactory.getLogger(PlatformPermissionLogicImpl.class);

    @Override
    public void initPermissions(String basePackage) {
        ClassPath classPath;
        try {
            classPath = ClassPath.from(Thread.currentThread().getContextClassLoader());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the class path", e);
        }
        Set<String> found = new TreeSet<String>();
        for (ClassPath.ClassInfo info : classPath.getTopLevelClassesRecursive(basePackage)) {
            Class<?> c;
            try {
                c = info.load();
            } catch (Throwable e) {
                logger.warn("cannot load {}: {}", info.getName(), e.toString());
                continue;
            }
            collect(c.getAnnotation(RequiresPermissions.class), found);
            for (Method m : c.getDeclaredMethods()) {
                collect(m.getAnnotation(RequiresPermissions.class), found);
            }
        }
        logger.info("{} permissions under {}: {}", found.size(), basePackage, found);
    }

    private static void collect(RequiresPermissions annotation, Set<String> found) {
        if (annotation != null) {
            Collections.addAll(found, annotation.value());
        }
    }
}
