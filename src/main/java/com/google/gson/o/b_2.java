/*
 * Declares an annotation for classes or fields holding one required Class value, kept at runtime
 * for reflection.
 */
package com.google.gson.o;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface b_2 {
    public Class<?> value();
}
