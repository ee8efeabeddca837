// Stand-in for the Pangle ad SDK's TTAdConstant (com.bytedance.sdk.openadsdk), not served on Maven
// Central.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
