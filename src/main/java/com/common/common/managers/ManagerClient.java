package com.common.common.managers;

import com.common.common.utils.LogUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the one instance of each manager. A manager class is made once (through its static
 * getInstance() when it has one, else its no-argument constructor). A manager interface is
 * implemented elsewhere in the SDK: by the class named for it below, else by the one that
 * META-INF/services names for it. Never null: without an implementation the caller gets one that
 * does nothing (and returns null, 0 or false).
 */
public class ManagerClient {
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
        return managerClass.cast(manager);
    }

    private static Object create(Class<?> managerClass) {
        try {
            if (!managerClass.isInterface() && !Modifier.isAbstract(managerClass.getModifiers())) {
                return instantiate(managerClass);
            }
            String implementation = IMPLEMENTATIONS.get(managerClass.getName());
            if (implementation != null) {
                return instantiate(Class.forName(implementation));
            }
            Iterator<?> loaded = ServiceLoader.load(managerClass).iterator();
            if (loaded.hasNext()) {
                return loaded.next();
            }
        } catch (Throwable e) {
            LogUtil.log("COM-ManagerClient", "create " + managerClass.getName() + " failed:" + e);
        }
        LogUtil.log("COM-ManagerClient", "no implementation of " + managerClass.getName());
        return Proxy.newProxyInstance(managerClass.getClassLoader(), new Class<?>[]{managerClass},
                (proxy, method, args) -> defaultValue(method.getReturnType()));
    }

    private static Object instantiate(Class<?> type) throws Exception {
        try {
            Method getInstance = type.getMethod("getInstance");
            if (Modifier.isStatic(getInstance.getModifiers())) {
                return getInstance.invoke(null);
            }
        } catch (NoSuchMethodException e) {
            // made through its constructor below
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Object defaultValue(Class<?> type) {
        // The zero of a primitive type is the first element of a new array of it.
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
