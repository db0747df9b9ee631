package runtime.lambda;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.StringJoiner;

public class ReflectionFactory {

    /**
     * "(A, B) -> R" from the lambda's generic function interface, else the class name.
     */
    public static String renderLambdaToString(Lambda lambda) {
        Type[] interfaces = lambda.getClass().getGenericInterfaces();
        if (interfaces.length == 0 || !(interfaces[0] instanceof ParameterizedType)) {
            return lambda.getClass().getName();
        }
        Type[] types = ((ParameterizedType) interfaces[0]).getActualTypeArguments();
        StringJoiner parameters = new StringJoiner(", ", "(", ") -> ");
        for (int i = 0; i < types.length - 1; i++) {
            parameters.add(types[i].getTypeName());
        }
        return parameters + types[types.length - 1].getTypeName();
    }
}
