/*
 * Static helpers for null-aware equality, null checks that throw with a message, and dropping
 * stack frames of one class.
 */
package runtime.lambda;

import java.util.ArrayList;
import java.util.List;

public abstract class Checks {

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal, and a null and a non-null are not. Otherwise the first value's
        // equals decides.
        return first == null ? second == null : first.equals(second);
    }

    public static void checkExpressionNotNull(String expression, Object value) {
        if (value == null) {
            // Example: the expression "name" gives the message "name must not be null".
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Drops the frames of classNameToDrop, so the trace starts at the caller.
     */
    public static void sanitizeStackTrace(Throwable throwable, String classNameToDrop) {
        List<StackTraceElement> kept = new ArrayList<>();
        for (StackTraceElement element : throwable.getStackTrace()) {
            // Matching is by exact class name, so frames of nested or anonymous classes such as
            // Outer$1 are kept.
            if (!classNameToDrop.equals(element.getClassName())) {
                kept.add(element);
            }
        }
        throwable.setStackTrace(kept.toArray(new StackTraceElement[0]));
    }
}
