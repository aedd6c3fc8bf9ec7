/*
 * Declares a field-only annotation holding one required String, kept at runtime so reflection can
 * read it.
 */
package com.google.gson.o;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface c_2 {
    public String value();
}
