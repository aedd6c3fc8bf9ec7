package com.google.gson.p;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Represents a generic type {@code T}. Subclasses capture their type argument,
 * which makes the type information available at runtime.
 * <p>
 * For example, to capture {@code List<String>}, create an empty anonymous
 * inner class:
 * 
 * <pre>
 * a_2&lt;List&lt;String&gt;&gt; list = new a_2&lt;List&lt;String&gt;&gt;() {
 * }
 * </pre>
 * 
 * @param <T> the type
 */
public class a_2<T> {

    final Type b;
    final Class<? super T> a;
    final int c;

    /**
     * Constructs a holder for the type argument of the subclass.
     */
    protected a_2() {
        // This must run inside a subclass, because d inspects the generic superclass of the
        // runtime class to find T.
        this.b = d(getClass());
        this.a = (Class<? super T>) $Gson$Types.getRawType(b);
        // The hash is computed once here. Since b is final it cannot go stale, and hashCode
        // returns it without recomputing.
        this.c = this.b.hashCode();
    }

    /**
     * Unsafe. Constructs a holder where the type parameter is not actually a
     * parameterized type.
     */
    a_2(Type type) {
        this.b = $Gson$Types.canonicalize(com.google.gson.internal.$Gson$Preconditions.checkNotNull(type));
        this.a = (Class<? super T>) $Gson$Types.getRawType(this.b);
        this.c = this.b.hashCode();
    }

    /**
     * Creates a holder for the given class.
     * 
     * @param <T> the type
     * @param c the class
     * @return the holder
     */
    public static <T> a_2<T> a(Class<T> c) {
        return new a_2<>(c);
    }

    /**
     * Creates a holder for the given type.
     * 
     * @param type the type
     * @return the holder
     */
    public static a_2<?> b(Type type) {
        return new a_2<>(type);
    }

    static Type d(Class<?> c) {
        Type genericSuperclass = c.getGenericSuperclass();
        if (genericSuperclass instanceof Class) {
            // This is thrown when the subclass extends raw a_2, as in new a_2() {}, which leaves
            // no type argument to capture.
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) genericSuperclass;
        // a_2 declares a single type parameter, so argument 0 is the captured T.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * Gets the raw type.
     * 
     * @return the raw type
     */
    public final Class<? super T> c() {
        return a;
    }

    /**
     * Gets underlying {@code Type} instance.
     * 
     * @return the type
     */
    public final Type e() {
        return b;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean equals(Object o) {
        // Equality depends only on the stored Type, and the cached hash comes from that same Type.
        return o instanceof a_2
            && $Gson$Types.equals(b, ((a_2<?>) o).b);
    }

    /** {@inheritDoc} */
    @Override
    public final int hashCode() {
        return this.c;
    }

    /** {@inheritDoc} */
    @Override
    public final String toString() {
        return $Gson$Types.typeToString(b);
    }
}
