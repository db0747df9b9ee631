// Stand-in for play-services-base's TelemetryData: a telemetry batch written into a service call's parcel.
package com.google.android.gms.common.internal;

import android.os.Parcel;

import java.util.List;

public final class TelemetryData {

    private final int version;
    private final List<String> events;

    public TelemetryData(int version, List<String> events) {
        this.version = version;
        this.events = events;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeStringList(events);
    }
}
