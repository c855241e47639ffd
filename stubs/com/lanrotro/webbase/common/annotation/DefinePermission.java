/** Stand-in for the in-house framework (com.lanrotro.webbase): names the permission group of a controller. */
package com.lanrotro.webbase.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DefinePermission {

    String name();
}
