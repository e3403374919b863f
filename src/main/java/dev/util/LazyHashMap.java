package dev.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Lazy Hashmap that supports lazy evaluation on values. 
 * If requested value is instance of LazyValue class then LazyValue.createValue method 
 * is called to retrieve a real value. Real value is then stored as a value in
 * hash map, thus replacing LazyValue instance.
 * 
 *===Examples===
 * 
 * Proxy representation:
 * <code>
 *   public static void main(String[] args) { 
 *       LazyHashMap lazyMap = new LazyHashMap();
 *       lazyMap.put(URLFactory.class, new LazyHashMap.ProxyLazyValue(URLFactory.class, "getInstance"));
 *       
 *       URLFactory urlFactoryInstance = (URLFactory) lazyMap.get(URLFactory.class);
 *       // at this point urlFactoryInstance is URLFactory instance, obtained by 
 *       // calling URLFactory.getInstance()
 *   }
 *   
 * </code>
 * NOTE: In this example URLFactory.getInstance() method is called on the first
 * get only; later calls return the stored instance.
 * 
 * You can do something like this using default constructor (least code way):
 * <code>
 *   public static void main(String[] args) { 
 *       LazyHashMap lazyMap = new LazyHashMap();
 *       lazyMap.putLazyValue(URLFactory.class, URLFactory.class);
 * 
 *       URLFactory urlFactoryInstance = (URLFactory) lazyMap.get(URLFactory.class);
 *       // at this point urlFactoryInstance is URLFactory instance, obtained by 
 *       // calling the URLFactory default constructor
 *   }
 * </code>
 * Please, note that it is invoking default parameterless constructor in this case.
 *   
 */
public class LazyHashMap extends HashMap {

    public LazyHashMap() {
        super();
    }

    public LazyHashMap(int aInitialCapacity) {
        super(aInitialCapacity);
    }

    public LazyHashMap(int aInitialCapacity, float aLoadFactor) {
        super(aInitialCapacity, aLoadFactor);
    }

    public LazyHashMap(Map aMap) {
        super(aMap);
    }

    /**
     * Requests LazyValue.createValue method returned object if there is such
     * value in a map.
     */
    public Object get(Object aKey) {
        // A LazyValue is resolved on the first get and its result replaces it, so createValue runs
        // once per entry. A null result removes the key. If createValue throws, value is still the
        // LazyValue, which is put back, so the next get retries.
        Object value = super.get(aKey);
        if (value instanceof LazyValue) {
            try {
                value = ((LazyValue) value).createValue(this);
            } finally {
                if (value == null) {
                    super.remove(aKey);
                } else {
                    super.put(aKey, value);
                }
            }
        }
        return value;
    }

    /**
     * Throws IllegalArgumentException if aKey is null.
     */
    public Object put(Object aKey, Object aValue) {
        if (aKey == null) {
            throw new IllegalArgumentException("LazyHashMap: key can't be null.");
        }
        // Putting null removes the mapping instead of storing it and returns the old value.
        return aValue == null ? super.remove(aKey) : super.put(aKey, aValue);
    }

    /**
     * Puts LazyValue in the map that is returned as real value when calling get
     * method.
     */
    public Object putLazyValue(Object aKey, Class aLazyValue) {
        // The class needs a public no-argument constructor. Otherwise createValue returns null and
        // the first get removes the key.
        return put(aKey, new ProxyLazyValue(aLazyValue));
    }

    public static class ProxyLazyValue implements LazyValue {

        private Class fClass = null;
        private String fMethodName = null;
        private Object[] fArgs = null;

        /**
         * A null method name means a constructor is used. Null args means one with no parameters.
         */
        public ProxyLazyValue(Class aClass, String aMethodName, Object[] aArgs) {
            if (aClass == null) {
                throw new IllegalArgumentException("ProxyLazyValue: class name can't be null.");
            }

            fClass = aClass;
            fMethodName = aMethodName;
            fArgs = aArgs;
        }

        /**
         * If aMethodName is null then aClass should have a public
         * default constructor, which is used to create the value.
         */
        public ProxyLazyValue(Class aClass, String aMethodName) {
            this(aClass, aMethodName, null);
        }

        /**
         * Creates ProxyLazyValue for construction aClass using default
         * constructor.
         */
        public ProxyLazyValue(Class aClass) {
            this(aClass, null);
        }

        public Object createValue(LazyHashMap aLazyHashMap) {
            Object instance = null;
            try {
                if (fMethodName != null) {
                    Class[] types = getClassArray(fArgs);
                    Method method = fClass.getMethod(fMethodName, types);
                    // The Class object is passed as the target, so this works for static methods,
                    // whose target is ignored.
                    instance = method.invoke(fClass, fArgs);
                } else {
                    Class[] types = getClassArray(fArgs);
                    // use constructor matching the arguments
                    Constructor constructor = fClass.getConstructor(types);

                    instance = constructor.newInstance(fArgs);
                }

            } catch (Exception e) {
                // Failures are printed and swallowed; the null result makes get remove the entry.
                System.out.println(" <-+-> LazyHashMap: Problem creating " + fClass.getName());
                System.out.println(e.toString());
            }
            return instance;
        }

        /**
         * Integer, Boolean and Double args are looked up as int, boolean and double parameters, so
         * a target declaring the wrapper type is not found. Other args use their exact runtime
         * class, so a supertype or interface parameter is not matched. A null arg throws
         * NullPointerException, caught in createValue. Null args give null, which getMethod and
         * getConstructor treat as no parameters.
         */
        private Class[] getClassArray(Object[] aArgs) {
            Class[] types = null;
            if (aArgs != null) {
                types = new Class[aArgs.length];
                for (int i = 0; i < aArgs.length; i++) {
                    if (aArgs[i] instanceof Integer) {
                        types[i] = int.class;
                    } else if (aArgs[i] instanceof Boolean) {
                        types[i] = boolean.class;
                    } else if (aArgs[i] instanceof Double) {
                        types[i] = double.class;
                    } else {
                        types[i] = aArgs[i].getClass();
                    }
                }
            }
            return types;
        }

    }

    /**
     * createValue receives the owning map; returning null removes the entry from it.
     */
    public static interface LazyValue {
        /**
         * Called by LazyHashMap before returning value to the caller.
         * 
         * @param aLazyHashMap
         *            - map that is used to store cached value
         */
        Object createValue(LazyHashMap aLazyHashMap);
    }

}
