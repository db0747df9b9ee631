/*
 * Mutable, serializable box for one boolean; toString prints the value.
 */
package runtime.lambda;

import java.io.Serializable;

public final class BooleanRef implements Serializable {

    public boolean element;

    @Override
    public final String toString() {
        return String.valueOf(this.element);
    }
}
