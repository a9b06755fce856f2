/*
 * Chooses one reflection factory when the class loads: the full Kotlin reflection implementation
 * when its class can be found, created and cast, and otherwise a plain DefaultReflectionFactory.
 */
package unnamed;

public abstract class ReflectionHolder {
    public static final DefaultReflectionFactory REFLECTION_FACTORY;

    static {
        DefaultReflectionFactory reflectionFactory = null;
        try {
            Class<?> factoryClass = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
            reflectionFactory = (DefaultReflectionFactory) factoryClass.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            // Fallback to default
        }
        if (reflectionFactory == null) {
            reflectionFactory = new DefaultReflectionFactory();
        }
        REFLECTION_FACTORY = reflectionFactory;
    }

    public static KClassReference createKotlinClass(Class clazz) {
        // The factory is only null-checked here; the KClassReference is built directly from the
        // class, whichever factory was chosen.
        REFLECTION_FACTORY.getClass();
        return new KClassReference(clazz);
    }
}
