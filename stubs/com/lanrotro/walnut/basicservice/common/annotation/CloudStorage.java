/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): binding annotation of the cloud-storage services. */
package com.lanrotro.walnut.basicservice.common.annotation;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CloudStorage {
}
