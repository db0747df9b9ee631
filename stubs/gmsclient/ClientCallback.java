// Stand-in for a play-services-base client callback interface (no members are used).
package gmsclient;

public interface ClientCallback {
}
