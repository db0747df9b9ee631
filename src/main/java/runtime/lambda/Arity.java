package runtime.lambda;

import marker.FunctionMarker;

/**
 * Function object that reports its parameter count. TypeIntrinsics checks this before any
 * interface.
 */
public interface Arity extends FunctionMarker {

    int getArity();
}
