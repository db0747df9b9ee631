// Stand-in for a consent SDK listener interface (no members are used).
package z1;

public interface ConsentListener {
}
