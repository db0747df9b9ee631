/*
 * Runtime checks that an object is a Kotlin function of a given arity: isFunctionOfArity decides
 * it, and castToFunction throws a ClassCastException when a non-null object fails.
 */
package runtime.lambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;

import kotlin.Function;

public abstract class TypeIntrinsics {
    /**
     * A null object always passes. Otherwise the message names both types, e.g. "java.lang.String
     * cannot be cast to kotlin.jvm.functions.Function2", and Checks.sanitizeStackTrace receives
     * this class's name before the exception is thrown.
     */
    public static void castToFunction(int arity, Object obj) {
        if (obj != null && !isFunctionOfArity(arity, obj)) {
            String str = "kotlin.jvm.functions.Function" + arity;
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
        // Only kotlin.Function objects count. A reported Arity wins; otherwise the first matching
        // interface decides, so an object implementing both Function0 and Function1 counts as 0.
        if (obj instanceof Function) {
            if (!(obj instanceof Arity)) {
                if (obj instanceof Function0) {
                    actual = 0;
                } else if (obj instanceof Function1) {
                    actual = 1;
                } else if (obj instanceof Function2) {
                    actual = 2;
                } else if (obj instanceof Function3) {
                    actual = 3;
                } else if (obj instanceof Function4) {
                    actual = 4;
                } else if (obj instanceof Function5) {
                    actual = 5;
                } else if (obj instanceof Function6) {
                    actual = 6;
                } else {
                    // Functions without Arity beyond Function6 get -1, so no arity of 0 or more
                    // matches them.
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
