// Stand-in for the Pangle ad SDK's AdSlot (com.bytedance.sdk.openadsdk), not served on Maven
// Central: takes the request parameters of one ad load and ignores them.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    private AdSlot() {
    }

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
