/*
 * Reference to one named function with a fixed arity that serves as its own reflected form:
 * computeReflected returns this, so toString always builds its text locally. Equality and hashing
 * rest on the name, signature and owner class, with equality also checking flags, arity and
 * receiver.
 */
package runtime.lambda;

import kotlin.Function;

import reflect.CallableElement;

public abstract class FunctionReference extends CallableReferenceBase implements Arity, CallableElement, Function {

    public final int arity;

    // Always 0; the flags argument only decides whether the owner is top-level.
    public final int flags;

    /**
     * Unbound form: the receiver is NoReceiver.INSTANCE, so two unbound references agree on
     * receiver in equals.
     */
    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        this(arity, NoReceiver.INSTANCE, owner, name, signature, flags, 0);
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final CallableElement computeReflected() {
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof FunctionReference) {
            FunctionReference functionReference = (FunctionReference) other;
            return name.equals(functionReference.name) && signature.equals(functionReference.signature) && flags == functionReference.flags && this.arity == functionReference.arity && Checks.areEqual(receiver, functionReference.receiver) && getOwnerClass().equals(functionReference.getOwnerClass());
        }
        if (other instanceof FunctionReference) {
            CallableElement reflected = this.reflected;
            if (reflected == null) {
                computeReflected();
                this.reflected = this;
                reflected = this;
            }
            return other.equals(reflected);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        getOwnerClass();
        // Arity and receiver are left out, so equal references hash alike. Example: owner hash 1,
        // name hash 2, signature hash 3 gives 3 + (1*31 + 2)*31 = 1026.
        return signature.hashCode() + ((getOwnerClass().hashCode() * 31) + name.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        CallableElement reflected = this.reflected;
        if (reflected == null) {
            computeReflected();
            this.reflected = this;
            reflected = this;
        }
        if (reflected != this) {
            return reflected.toString();
        }
        String name = this.name;
        // A reference whose name is <init> prints as a constructor.
        return "<init>".equals(name) ? "constructor (Kotlin reflection is not available)" : "function " + name + " (Kotlin reflection is not available)";
    }

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int ignored) {
        // Only bit 0 is read: flags 3 makes the owner top-level, flags 2 does not.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
        this.flags = 0;
    }
}
