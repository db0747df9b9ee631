/*
 * A Kotlin function that reports how many parameters it takes.
 */
package runtime.lambda;

import kotlin.Function;

public interface Arity extends Function {

    int getArity();
}
