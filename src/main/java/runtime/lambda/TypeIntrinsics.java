package runtime.lambda;

import functions.Fn0;
import functions.Fn1;
import functions.Fn2;
import functions.Fn3;
import functions.Fn4;
import functions.Fn6;

import marker.FunctionMarker;

import support.Strings;

public abstract class TypeIntrinsics {
    /**
     * Null always passes. A non-function or a wrong arity throws ClassCastException, after its
     * stack trace goes through sanitizeStackTrace with this class's name.
     */
    public static void castToFunction(int arity, Object obj) {
        if (obj != null && !isFunctionOfArity(arity, obj)) {
            String str = Strings.concat(arity, "kotlin.jvm.functions.Function");
            StringBuilder message = new StringBuilder();
            message.append(obj.getClass().getName());
            message.append(" cannot be cast to ");
            message.append(str);
            ClassCastException classCastException = new ClassCastException(message.toString());
            Checks.sanitizeStackTrace(classCastException, TypeIntrinsics.class.getName());
            throw classCastException;
        }
    }

    public static boolean isFunctionOfArity(int arity, Object obj) {
        int actual;
        // Only FunctionMarker objects count. A reported Arity wins; otherwise the first matching
        // interface decides, so an object implementing both Fn0 and Fn1 counts as 0.
        if (obj instanceof FunctionMarker) {
            if (!(obj instanceof Arity)) {
                if (obj instanceof Fn0) {
                    actual = 0;
                } else if (obj instanceof Fn1) {
                    actual = 1;
                } else if (obj instanceof Fn2) {
                    actual = 2;
                } else if (obj instanceof Fn3) {
                    actual = 3;
                } else if (obj instanceof Fn4) {
                    actual = 4;
                } else if (obj instanceof Fn6) {
                    actual = 6;
                } else {
                    // -1 never equals a non-negative arity.
                    actual = -1;
                }
                if (actual == arity) {
                    return true;
                }
            } else if (((Arity) obj).getArity() == arity) {
                return true;
            }
        }
        return false;
    }
}
