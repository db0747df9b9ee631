// Stand-in for the consent SDK's ConsentRequestParameters: built from the SDK's option bits.
package requests;

public final class RequestOptions {

    public RequestOptions(int options) {
    }
}
