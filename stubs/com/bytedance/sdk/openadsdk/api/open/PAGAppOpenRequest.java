// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an app-open ad load request.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
}
