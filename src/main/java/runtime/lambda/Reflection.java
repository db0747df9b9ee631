/*
 * Holds the process-wide ReflectionFactory: the static block tries to load the full kotlin-reflect
 * implementation by class name and falls back to a plain ReflectionFactory when it is absent or
 * unusable. getOrCreateKotlinClass always returns a fresh ClassReference.
 */
package runtime.lambda;

public abstract class Reflection {
    public static final ReflectionFactory factory;

    static {
        // Use the full reflection implementation when it is on the classpath.
        ReflectionFactory instance;
        try {
            instance = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
            instance = null;
        }
        if (instance == null) {
            instance = new ReflectionFactory();
        }
        factory = instance;
    }

    public static ClassReference getOrCreateKotlinClass(Class cls) {
        return new ClassReference(cls);
    }
}
