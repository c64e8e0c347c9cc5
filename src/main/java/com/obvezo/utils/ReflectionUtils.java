/*
 * Reads a named field through reflection, searching the object's own class and then each
 * superclass in turn, and ignores access modifiers.
 */
package com.obvezo.utils;

import java.lang.reflect.Field;

/**
 * Reads private fields of library views (e.g. TabLayout's tab strip).
 */
public class ReflectionUtils {

    /**
     * The value of the field with that name, looked up in the object's class and its
     * superclasses.
     */
    public static Object getFieldValue(Object target, String name) throws NoSuchFieldException, IllegalAccessException {
        // The nearest class declaring the name wins, so a subclass field hides a superclass field
        // of the same name.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class up to Object declares the field.
        throw new NoSuchFieldException(name);
    }
}
