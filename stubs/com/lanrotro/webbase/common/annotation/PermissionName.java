/** Stand-in for the in-house framework (com.lanrotro.webbase): the readable name of the permission a method requires. */
package com.lanrotro.webbase.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionName {

    String value();
}
