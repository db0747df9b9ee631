/*
 * Gives access to the Java class behind a class reference.
 */
package runtime.lambda;

public interface ClassProvider {
    Class getJClass();
}
