// Stand-in for play-services-base's telemetry service proxy: the interface descriptor and the remote binder.
package telemetry;

import android.os.IBinder;

public final class TelemetryService {

    public final String descriptor;
    public final IBinder remote;

    public TelemetryService(String descriptor, IBinder remote) {
        this.descriptor = descriptor;
        this.remote = remote;
    }
}
