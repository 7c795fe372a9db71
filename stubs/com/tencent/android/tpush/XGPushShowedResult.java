/* Stand-in for the Tencent XG push SDK's XGPushShowedResult (no members are used). */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
