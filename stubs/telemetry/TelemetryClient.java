// Stand-in for play-services-base's telemetry client: the API object a telemetry call runs against.
package telemetry;

public final class TelemetryClient {

    public final TelemetryService service;

    public TelemetryClient(TelemetryService service) {
        this.service = service;
    }
}
