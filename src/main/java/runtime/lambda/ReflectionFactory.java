package runtime.lambda;

import java.lang.reflect.Type;

public class ReflectionFactory {

    /**
     * The lambda's first function interface, such as "Function1<java.lang.String, java.lang.Object>",
     * else its class name.
     */
    public static String renderLambdaToString(Lambda lambda) {
        Type[] interfaces = lambda.getClass().getGenericInterfaces();
        // A lambda that implements no interface falls back to its class name.
        String text = interfaces.length == 0 ? lambda.getClass().getName() : interfaces[0].getTypeName();
        // Only a leading prefix is removed: "kotlin.jvm.functions.Function1<...>" becomes
        // "Function1<...>", and any inside the type arguments stay.
        return text.startsWith("kotlin.jvm.functions.") ? text.substring("kotlin.jvm.functions.".length()) : text;
    }
}
