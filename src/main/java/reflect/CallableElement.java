/*
 * Empty marker interface with no members.
 */
package reflect;

public interface CallableElement {
}
