/* Stand-in for the Tencent XG push SDK's XGPushRegisterResult (no members are used). */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
