// Stand-in for a consent SDK callback interface (no members are used).
package q1;

public interface ConsentCallback {
}
