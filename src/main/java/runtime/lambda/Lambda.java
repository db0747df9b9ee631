/*
 * Base for lambdas with a fixed arity; toString delegates to
 * ReflectionFactory.renderLambdaToString and passes the result through
 * Checks.checkExpressionNotNull before returning it.
 */
package runtime.lambda;

import java.io.Serializable;

public abstract class Lambda implements Arity, Serializable {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        String rendered = ReflectionFactory.renderLambdaToString(this);
        Checks.checkExpressionNotNull("renderLambdaToString(...)", rendered);
        return rendered;
    }
}
