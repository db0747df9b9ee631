// Stand-in for the consent SDK's update/dismiss listener: onError gets null on success.
package m5;

import h2.ConsentError;

public interface ConsentUpdateCallback {

    void onError(ConsentError error);
}
