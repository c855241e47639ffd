/** Stand-in for the in-house framework (com.my.mycommon): marks a JAX-RS resource class that the web server serves. */
package com.my.mycommon.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface NettyController {
}
