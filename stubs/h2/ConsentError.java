// Stand-in for the consent SDK's FormError: an error code and message.
package h2;

public final class ConsentError {

    public final int code;
    public final String message;

    public ConsentError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
