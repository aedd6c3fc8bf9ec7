/*
 * Declares an annotation for fields or types holding one required double, kept at runtime for
 * reflective lookup.
 */
package com.google.gson.o;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface e {

    double value();

}
