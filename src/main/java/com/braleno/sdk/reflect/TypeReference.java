/*
 * Recovers the first type argument a subclass supplies: new TypeReference<List<String>>(){} yields
 * List.class, because toRawType keeps only the raw class of a parameterized type and passes other
 * Type kinds, such as type variables, through unchanged.
 */
package com.braleno.sdk.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeReference<T> {
    public TypeReference() {}

    public Type getTypeArgument() {
        Type superclassType = this.getClass().getGenericSuperclass();
        // A plain new TypeReference<X>() has Object, a Class, as its generic superclass, so no
        // argument survives erasure.
        if(superclassType instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterizedType = (ParameterizedType)superclassType;
            return toRawType(parameterizedType.getActualTypeArguments()[0]);
        }
    }

    public static Type toRawType(Type inType) {
        if(inType instanceof Class<?>) {
            return inType;
        } else if(inType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType)inType;
            return parameterizedType.getRawType();
        } else {
            return inType;
        }
    }
}
