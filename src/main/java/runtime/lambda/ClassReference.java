/*
 * Wraps a Java Class as a ClassProvider: two references are equal exactly when their wrapped
 * classes are equal, the hash is the class's hash, and toString notes that full reflection is
 * unavailable.
 */
package runtime.lambda;

public final class ClassReference implements ClassProvider {

    public final Class jClass;

    public ClassReference(Class cls) {
        this.jClass = cls;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ClassReference) {
            return Checks.areEqual(this.jClass, ((ClassReference) obj).jClass);
        }
        return false;
    }

    @Override
    public final Class getJClass() {
        return this.jClass;
    }

    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
