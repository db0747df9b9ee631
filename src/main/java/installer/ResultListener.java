/*
 * Declares a callback that receives a result code with an untyped data object.
 */
package installer;

public interface ResultListener {
    void reportResult(int code, Object data);
}
