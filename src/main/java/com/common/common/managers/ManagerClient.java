/*
 * Caches one object per requested manager type in a concurrent map. getManager looks the type up;
 * on a miss it creates the object under a lock and looks again, so two threads asking at once get
 * the same object. create swaps an interface for the class named for it in IMPLEMENTATIONS, loaded
 * by name. instantiate prefers a public static getInstance() over the no-argument constructor.
 */
package com.common.common.managers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the one instance of each manager. A manager class is made once (through its static
 * getInstance() when it has one, else its no-argument constructor); a manager interface is
 * implemented elsewhere in the SDK, by the class named for it below.
 */
public class ManagerClient {
    /**
     * Keys and values are fully qualified names, so renaming either class breaks the lookup at run
     * time, where it surfaces as IllegalStateException.
     */
    private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();
    private static final Map<Class<?>, Object> managers = new ConcurrentHashMap<>();

    static {
        IMPLEMENTATIONS.put("com.common.common.managers.AnnouncementManager",
                "com.common.common.announcement.AnnouncementUtil");
    }

    public static <T> T getManager(Class<T> managerClass) {
        Object manager = managers.get(managerClass);
        if (manager == null) {
            synchronized (managers) {
                manager = managers.get(managerClass);
                if (manager == null) {
                    manager = create(managerClass);
                    managers.put(managerClass, manager);
                }
            }
        }
        // cast throws ClassCastException if the created object is not of the requested type.
        return managerClass.cast(manager);
    }

    private static Object create(Class<?> managerClass) {
        try {
            String implementation = IMPLEMENTATIONS.get(managerClass.getName());
            return instantiate(implementation != null ? Class.forName(implementation) : managerClass);
        } catch (Exception e) {
            // Any failure, from a missing class to a throwing constructor, is wrapped. Nothing is
            // cached for that type, so the next call tries again.
            throw new IllegalStateException("no manager " + managerClass.getName(), e);
        }
    }

    private static Object instantiate(Class<?> type) throws Exception {
        try {
            Method getInstance = type.getMethod("getInstance");
            // A non-static getInstance is ignored and the constructor is used instead.
            if (Modifier.isStatic(getInstance.getModifiers())) {
                return getInstance.invoke(null);
            }
        } catch (NoSuchMethodException e) {
            // made through its constructor below
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        // Lets private constructors be used.
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
