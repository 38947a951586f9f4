package app.core;

/**
 * Stand-in for the ad SDK's ad description: the request's slot.
 */
public class AdInfo {
    private final String slot;

    public AdInfo(String slot) {
        this.slot = slot;
    }

    @Override
    public String toString() {
        return "AdInfo{slot=" + slot + "}";
    }
}
