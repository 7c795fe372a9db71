/* Stand-in for the Tencent XG push SDK's XGPushClickedResult (no members are used). */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
