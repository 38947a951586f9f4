package app.core;

/**
 * Stand-in for the analytics SDK's configuration: it keeps what it is given.
 */
public class AnalyticsConfig {
    String appKey;
    String channel;
    String trackingId;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }
}
