/*
 * Base for serializable references to a named callable, storing receiver, owner class, name,
 * signature and a top-level flag, with the reflected form left to subclasses.
 * getOrCreateKotlinClass returns a ClassReference too, so getOwnerClass yields a ClassReference on
 * both branches.
 */
package runtime.lambda;

import java.io.Serializable;

import reflect.CallableElement;

public abstract class CallableReferenceBase implements CallableElement, Serializable {
    /**
     * Transient, so it is not serialized and starts null after deserialization.
     */
    public transient CallableElement reflected;
    public final Object receiver;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;
    public final Class owner;

    public CallableReferenceBase(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public abstract CallableElement computeReflected();

    public final ClassProvider getOwnerClass() {
        if (isTopLevel) {
            return new ClassReference(owner);
        }
        return Reflection.getOrCreateKotlinClass(owner);
    }
}
