// Stand-in for play-services-base's RemoteCall: runs a call against the API client, completing the result source.
package gmsapi;

public interface ServiceCall {

    void accept(Object api, Object result);
}
