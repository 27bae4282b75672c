// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve.
// Mediation options of an ad request.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    private final boolean useSurfaceView;

    private MediationAdSlot(boolean useSurfaceView) {
        this.useSurfaceView = useSurfaceView;
    }

    public boolean isUseSurfaceView() {
        return useSurfaceView;
    }

    public static class Builder {
        private boolean useSurfaceView = true;

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            this.useSurfaceView = useSurfaceView;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(useSurfaceView);
        }
    }
}
