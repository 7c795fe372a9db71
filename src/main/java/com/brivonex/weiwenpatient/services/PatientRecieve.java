/*
 * Receives push messages and turns each text message into a system notification; every other push
 * callback is left empty. showNotification parses the message JSON, reads aps.alert as the
 * notification text and redirectCode to choose where a tap leads, then wraps that intent in a
 * PendingIntent and posts it. The parsed values are kept in instance fields rather than locals.
 */
package com.brivonex.weiwenpatient.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.util.DebugLog;
import com.brivonex.weiwenpatient.core.PatientContext;
import com.brivonex.weiwenpatient.ui.webview.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientRecieve extends XGPushBaseReceiver {

	private int redirectedcode = 0;
    /**
     * Notification text; if parsing fails before aps.alert is read, the value this field already
     * holds is shown (empty on a new instance).
     */
    private String contents = "";
    private String questionId = "";
	private NotificationManager notificationManager = null;

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult result) {
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult result) {
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		showNotification(context, message);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showNotification(Context context, XGPushTextMessage message) {
		String content = message.getContent();
		System.out.println("Content:" + message.getContent());
		// A launcher MAIN intent of this app is the default, and it is what gets sent if the JSON
		// cannot be parsed.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(context.getPackageName());
		try {
			JSONObject jsonobj = new JSONObject(content);
			JSONObject aps = jsonobj.getJSONObject("aps");
			contents=aps.getString("alert");
			// If redirectCode is missing, the exception skips all redirect handling and the
			// launcher intent is kept, but contents has already been updated.
			redirectedcode = jsonobj.getInt("redirectCode");
            // Code 200 opens WebViewActivity; for example questionId "42" puts qid=42 and, as
            // loadurl, the question page for 42 passed through PatientContext.signParams with an
            // empty param object.
            if(redirectedcode==200){
                questionId = jsonobj.getString("questionId");
                if(!DataUtils.isEmpty(questionId)) {
					DebugLog.debug("PatientReciever", "问题id=" + questionId);
                    JSONObject param = new JSONObject();
                    intent.putExtra("qid", questionId);
                    intent.putExtra("loadurl",  PatientContext.signParams("http://doctor.example/q/" + questionId + ".htm?ref=1&", param));
                    intent.setClass(context, WebViewActivity.class);
                }else{
                    // An empty questionId falls back to the index redirect with the site's base
                    // address as loadurl.
                    intent.putExtra("redirect", "index");
                    intent.putExtra("loadurl","http://doctor.example");
                    intent.setClass(context, WebViewActivity.class);
                }
            }else{
				// Any other code redirects to index without a loadurl extra.
				intent.putExtra("redirect", "index");
				intent.setClass(context, WebViewActivity.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// NEW_TASK is needed because the activity is started from outside an activity context;
		// CLEAR_TOP drops activities above an existing instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
		// replaced by the latest message; FLAG_IMMUTABLE is required for pending intents from
		// Android 12.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		String title="爱问医生";
		int sdk = android.os.Build.VERSION.SDK_INT;
		final Notification notification;
		// There are three build paths by SDK level: the legacy constructor below Honeycomb,
		// build() from Jelly Bean on, and getNotification() in between, where build() does not
		// exist.
		if(sdk<Build.VERSION_CODES.HONEYCOMB) {
			notification = new Notification(R.mipmap.icon, "爱问医生消息",System.currentTimeMillis());
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.setLatestEventInfo(context, title, contents, pendingIntent);
		}else if(sdk>=Build.VERSION_CODES.JELLY_BEAN){
			notification = new Notification.Builder(context)
					.setContentTitle(title)
					.setContentText(contents)
					.setSmallIcon(R.mipmap.icon)
					.setAutoCancel(true)
					.setTicker("爱问医生消息")
					.setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_SOUND)
					.setContentIntent(pendingIntent)
					.build();
		} else {
			notification = new Notification.Builder(context)
					.setContentTitle(title)
					.setContentText(contents)
					.setSmallIcon(R.mipmap.icon)
					.setAutoCancel(true)
					.setTicker("爱问医生消息")
					.setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_SOUND)
					.setContentIntent(pendingIntent)
					.getNotification();
		}
		// The fixed id 1 makes each new message replace the previous notification instead of
		// adding another.
		notificationManager.notify(1, notification);
	}

}
