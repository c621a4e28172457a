/*
 * Marks methods with one required string and keeps the annotation at runtime, so reflection can
 * read it.
 */
package com.welderia.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
/**
 * 该Annotation需要费时间的事调用
 */ public @interface TimeUsed {
    String value();
}
