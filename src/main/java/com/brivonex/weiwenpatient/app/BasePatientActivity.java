/*
 * Base activity for patient screens that links each screen to app-wide state and offers shared
 * dialog, upload and session helpers. onCreate stores the display metrics in PatientContext and
 * copies the width and height into diaplayWidth and diaplayHeight. It also registers the activity
 * with PatientContext.callbackRegistry and pushes it onto ActivityStack; onDestroy unregisters it
 * and dismisses the loading dialog. Picture work goes from a chooser dialog to the camera or
 * gallery, then through submitPicPatient or uploadImagePost, which report to the handler with 6001
 * before uploading, 6002 on failure and 6003 with the picId. Session loss, through handler
 * messages 7777 and 7778 or through logon, logs the user out and blanks the stored profile
 * preferences.
 */
package com.brivonex.weiwenpatient.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.controller.RequestController;
import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.ui.view.ImageUtils;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.mobile.util.HttpUploader;
import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.core.ExecutableCallback;
import com.brivonex.weiwenpatient.core.PatientContext;
import com.brivonex.weiwenpatient.entity.StatusHolder;
import com.brivonex.weiwenpatient.entity.User;
import com.brivonex.weiwenpatient.enumeration.PatientExceptionType;
import com.brivonex.weiwenpatient.services.PatientRequests;
import com.brivonex.weiwenpatient.util.AppPreferences;
import com.brivonex.weiwenpatient.util.DebugLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BasePatientActivity extends BaseActivity implements ExecutableCallback {
    private static final String TAG = "BasePatientActivity";

    /**
     * One shared progress dialog, created by the first showLoadingView call and reused by every
     * later one; onDestroy dismisses it.
     */
    public ProgressDialog dialog;
    /**
     * Request codes for startActivityForResult: goCamera uses REQUEST_CAMERAPIC and goGellery uses
     * REQUEST_GELLERYPIC, so subclasses match returned results against these values.
     */
    protected final static int REQUEST_CAMERAPIC = 8861;
    protected final static int REQUEST_GELLERYPIC = 8862;
    protected final static int PICTURE_UPLOAD = 8868;
    /**
     * Set to this in the constructor, so it is the activity itself; deleteSharedPreferencesUtil
     * and Toast(String) use it as their Context.
     */
    public Context mContext;

    /**
     * Each of the three positioned dialogs is built on its first showDialog call and then reused;
     * the paired view field holds the content last passed in for that position.
     */
    private Dialog mBottomDialog;
    private View mBottomDialogView = null;
    private Dialog mCenterDialog;
    private View mCenterDialogView = null;
    private Dialog mTopDialog;
    private View mTopDialogView = null;

    public LayoutInflater mInflater;

    /**
     * PicChooseListener hands this field to goCamera, so set it before showing DIALOG_CAMERA_MENUS
     * if the photo should be written to a file.
     */
    public File file_camera;
    /**
     * Dialog ids for onCreateDialog: DIALOG_CAMERA_MENUS builds a chooser handled by
     * PicChooseListener, and DIALOG_CAMERA_MENUS2 builds one with another item array handled by
     * PhotoDialogListener.
     */
    protected static final int DIALOG_CAMERA_MENUS = 8863;
    protected static final int DIALOG_CAMERA_MENUS2 = 8864;
    /**
     * Subtracted from diaplayWidth to give the content width in showDialog; a 720 px wide screen
     * gives 680 px of content.
     */
    private int dialogPadding = 40;

    /**
     * Placeholder sizes, used only until onCreate replaces them with the real screen width and
     * height.
     */
    public int diaplayWidth = 320;
    public int diaplayHeight = 480;
    /**
     * Receives the response to the exit request that logon sends.
     */
    private RequestController callback = new PatientActivityCallback(this);
    protected static final int DIALOG_VOICERECORD_MENUS = 8865;
    protected final static int REQUEST_GELLERYPIC_BITMAP = 8866;


    public BasePatientActivity() {
        super();
        mContext = this;
    }

    /**
     * Publishes density, width and height to PatientContext so that code outside this activity can
     * read them; onCreate then reads the width and height back from there.
     */
    private void loadScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        PatientContext.setScreenDensity(dm.density);
        PatientContext.setScreenWidth(dm.widthPixels);
        PatientContext.setScreenHeight(dm.heightPixels);
        DebugLog.debug("BaseDoctorActivity", "屏幕密度 :" + dm.densityDpi + " 分辨率 :" + PatientContext.getScreenWidth() + "*" + PatientContext.getScreenHeight());
    }

    /**
     * Default for the callback interface that onCreate registers with
     * PatientContext.callbackRegistry: unless a subclass overrides it, every call is ignored and
     * null is returned.
     */
    @Override
    public Object excute(int id, Object data, int callbackHash) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the registry drops this activity when it is
        // destroyed.
        PatientContext.callbackRegistry.register(this);
        // Must run before the width and height are copied below, because those values are read
        // back from PatientContext.
        loadScreen();
        mInflater = LayoutInflater.from(this);
        // showDialog and setDialogLayoutParams size dialogs from diaplayWidth.
        diaplayWidth = PatientContext.getScreenWidth();
        diaplayHeight = PatientContext.getScreenHeight();
        // Runs on every activity creation and replaces the popup icon that SystemApplication set
        // from a drawable with a mipmap resource.
        AppState.getPopupView().setPopupIcon(R.mipmap.list_arrow);
        AppState.getPopupView().setPopupProgress(R.drawable.progress);
        // Each created activity is pushed here; logon clears the whole stack.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog menuDialog;
        switch (id) {
            case DIALOG_CAMERA_MENUS:
                menuDialog = new AlertDialog.Builder(this).setTitle(R.string.lable_ask_choose_pic)
                        .setItems(R.array.ask_choose_items, new PicChooseListener(this)).create();
                break;
            case DIALOG_CAMERA_MENUS2:
                menuDialog = new AlertDialog.Builder(this).setTitle(R.string.lable_ask_choose_pic)
                        .setItems(R.array.ask_choose_items_2, new PhotoDialogListener(this)).create();
                break;
            default:
                menuDialog = super.onCreateDialog(id);
                break;
        }
        return menuDialog;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        PatientContext.callbackRegistry.unregister(this);
        // Dismissed here so the progress dialog does not outlive the activity window.
        if (null != dialog) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The Umeng analytics calls in onPause and onResume are kept as a pair so each page visit is
     * opened and closed.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Drops the session in this order: local user logout, callbacks notified through the registry
     * with id 1, a long toast, then goHome, which blanks the stored profile and finishes this
     * activity with RESULT_OK.
     */
    protected void loginHasExpired() {
        PatientContext.getUser().logout();
        PatientContext.callbackRegistry.dispatch(1, null, false);
        Toast.makeText(this, "用户登录过期请重新登录", Toast.LENGTH_LONG).show();
        goHome();
    }


    /**
     * BaseActivity handles the message first. Then 7777 runs loginHasExpired, and 7778 repeats the
     * same steps but shows msg.obj as the toast text, falling back to the REQUEST_USER_INVALIDATE
     * text when obj is null. A non-null obj must be a String or the cast throws.
     */
    protected void appendHandleMessage(Message msg) {
        super.appendHandleMessage(msg);
        if (msg.what == 7777) {
            loginHasExpired();
        } else if (msg.what == 7778) {
            PatientContext.getUser().logout();
            PatientContext.callbackRegistry.dispatch(1, null, false);
            Toast
                    .makeText(this, msg.obj == null ? PatientExceptionType.REQUEST_USER_INVALIDATE.toString() : (String) msg.obj,
                            Toast.LENGTH_LONG).show();
            goHome();
        }
    }

    /**
     * Clears the stored preferences and finishes only this activity with RESULT_OK; other
     * activities in the back stack stay open.
     */
    protected void goHome() {
        deleteSharedPreferencesUtil();

        Intent intent = new Intent();
        intent.putExtra("redirect", "tocenter");
        simpleFinish();
    }

    /**
     * Overwrites all thirteen profile and session keys, including the session id, password and
     * push token, with an empty string; goHome and logon both call it.
     */
    private void deleteSharedPreferencesUtil() {
        AppPreferences.savePhotoUrl(mContext, "");
        AppPreferences.saveBirthday(mContext, "");
        AppPreferences.saveCity(mContext, "");
        AppPreferences.savePushToken(mContext, "");
        AppPreferences.saveSessionId(mContext, "");
        AppPreferences.saveGender(mContext, "");
        AppPreferences.saveRealName(mContext, "");
        AppPreferences.saveMobile(mContext, "");
        AppPreferences.saveUserId(mContext, "");
        AppPreferences.saveUsername(mContext, "");
        AppPreferences.saveNickName(mContext, "");
        AppPreferences.savePassword(mContext, "");
        AppPreferences.saveLoginType(mContext, "");
    }

    /**
     * The capture result comes back under REQUEST_CAMERAPIC. A non-null file_camera receives the
     * full-size photo.
     */
    protected void goCamera(File file_camera) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (file_camera != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_camera));
        }
        startActivityForResult(intent, REQUEST_CAMERAPIC);
    }

    /**
     * Opens any app that answers ACTION_GET_CONTENT for image types; the chosen image comes back
     * under REQUEST_GELLERYPIC, and its Uri can be passed to getFile.
     */
    protected void goGellery() {
        Intent innerIntent = new Intent();
        innerIntent.setType("image/*");
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(innerIntent, REQUEST_GELLERYPIC);
    }

    /**
     * file: URIs map straight to their path. content: URIs read the DATA column of the first row,
     * or return null when there is no row. Any other scheme returns null. getScheme() must be
     * non-null.
     */
    protected File getFile(Uri uri) {
        File file = null;
        if (uri.getScheme().equalsIgnoreCase("file")) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equalsIgnoreCase("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                file = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
            }
            cursor.close();
        }
        return file;
    }

    protected void showToast(Context context, String msg, int len) {
        Toast.makeText(context, msg, len).show();
    }

    protected void showToast(String msg, int len) {
        Toast.makeText(this, msg, len).show();
    }

    protected void showToast(int resId, int len) {
        Toast.makeText(this, resId, len).show();
    }


    /**
     * Runs on the calling thread. It sends 6001, writes the decodeAndSave output to 516.jpg in the
     * image directory, uploads that file to a signed URL, and ends with 6003 carrying the picId
     * String as msg.obj, or with 6002 on any failure.
     */
    protected void submitPicPatient(File file) {
        handler.sendEmptyMessage(6001);
        String picId = "";
        try {
            String path = PathManager.getImageDir();
            // Deletes the fixed target name first, so each call writes a fresh file.
            DataUtils.deletePath(path + File.separator + "516.jpg");
            file = ImageUtils.decodeAndSave(file, 516, 516, path + File.separator
                    + "516.jpg");
            // The query string carries aid, sid, source, times and sign; the first four values
            // also go into an HttpRequest only to build the signature, and that request object is
            // never sent.
            StringBuffer url = new StringBuffer();
            url.append(getResources().getString(R.string.system_actions_url));
            url.append("?aid=28");
            url.append("&sid=" + PatientContext.getUser().getSessionId());
            url.append("&source=android");
            // The timestamp is taken once, so the URL and the signed parameters carry the same
            // value.
            String times = DataUtils.formatDate(new java.util.Date(), "yyyyMMddHHmmss");
            url.append("&times=" + times);
            HttpRequest request = new HttpRequest();
            StringBuffer paramText = new StringBuffer();
            request.addParameter("aid", 28);
            request.addParameter("sid",
                    PatientContext.getUser().getSessionId());
            request.addParameter("source", "android");
            request.addParameter("times", times);
            // request signature: app key followed by each parameter name and value
            Map<String, Object> params = request.getParams();
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                paramText.append(entry.getKey());
                if (entry.getValue() != null) {
                    paramText.append(entry.getValue());
                }
            }
            // For example, entries aid→28 and source→android append "aid28sourceandroid" (in the
            // map's iteration order) after the AppState tag, and the MD5 hex of the whole string
            // becomes sign.
            String sign = DataUtils.md5Hex(AppState.getTag() + paramText.toString());
            DebugLog.debug(TAG, "加密后" + sign);
            url.append("&sign=" + sign);
            DebugLog.debug(TAG, "请求的url" + getResources().getString(R.string.system_actions_url));
            String responseText = HttpUploader.uploadFile(file, url.toString());
            ResultItem result = DataUtils.parseResult(responseText);
            // Only an ok result yields a picId; any other result leaves picId empty, and 6002 is
            // sent below.
            if (result.getBooleanValue("ret", "ok")) {
                ResultItem dataItem = result.getItem("data");
                picId = dataItem.getString("picId");
            }
        } catch (Exception e) {
            // picId stays empty, so 6002 is sent below.
        }
        if (DataUtils.isEmpty(picId)) {
            handler.sendEmptyMessage(6002);
        } else {
            Message message = handler.obtainMessage(6003, picId);
            handler.sendMessage(message);
        }
    }

    /**
     * Variant for several pictures. The output goes to the camera directory with total as a
     * prefix, so total 3 gives 3516.jpg and pictures with different totals do not overwrite each
     * other. On success it sends 6003 with a StatusHolder whose status is total and whose message
     * is the picId.
     */
    protected void submitPicPatient(File file,int total) {
        handler.sendEmptyMessage(6001);
        String picId = "";
        try {
            String path = PathManager.getCameraDir();
            DataUtils.deletePath(path + File.separator +total+ "516.jpg");
            file = ImageUtils.decodeAndSave(file, 516, 516, path + File.separator
                    +total+ "516.jpg");
            StringBuffer url = new StringBuffer();
            url.append(getResources().getString(R.string.system_actions_url));
            url.append("?aid=28");
            url.append("&sid=" + PatientContext.getUser().getSessionId());
            url.append("&source=android");
            String times = DataUtils.formatDate(new java.util.Date(), "yyyyMMddHHmmss");
            url.append("&times=" + times);
            HttpRequest request = new HttpRequest();
            StringBuffer paramText = new StringBuffer();
            request.addParameter("aid", 28);
            request.addParameter("sid",
                    PatientContext.getUser().getSessionId());
            request.addParameter("source", "android");
            request.addParameter("times", times);
            // request signature: app key followed by each parameter name and value
            Map<String, Object> params = request.getParams();
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                paramText.append(entry.getKey());
                if (entry.getValue() != null) {
                    paramText.append(entry.getValue());
                }
            }
            // Built the same way as in the single-picture variant; total is not part of the signed
            // parameters.
            String sign = DataUtils.md5Hex(AppState.getTag() + paramText.toString());
            url.append("&sign=" + sign);
            DebugLog.debug(TAG, "请求的url" + getResources().getString(R.string.system_actions_url));
            String responseText = HttpUploader.uploadFile(file, url.toString());
            ResultItem result = DataUtils.parseResult(responseText);
            if (result.getBooleanValue("ret", "ok")) {
                ResultItem dataItem = result.getItem("data");
                picId = dataItem.getString("picId");
            }
        } catch (Exception e) {
            // picId stays empty, so 6002 is sent below.
        }
        if (DataUtils.isEmpty(picId)) {
            handler.sendEmptyMessage(6002);
        } else {
            // The 6003 receiver must check the type of obj, because this variant sends a
            // StatusHolder while the single-picture variant sends a plain String.
            Message message = new Message();
            StatusHolder data = new StatusHolder();
            data.setStatus(total);
            data.setMessage(picId);
            message.obj = data;
            message.what=6003;
            handler.sendMessage(message);
        }
    }


    /**
     * Creates the shared dialog once, with the first context passed in; later calls, even with
     * another context, reuse it and only reset the message. Back cancels it but an outside touch
     * does not, and a failing show() is only logged.
     */
    public void showLoadingView(Context context) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        DebugLog.debug(TAG, "dialog" + dialog.isShowing());
        dialog.setMessage("请稍后...");
        try {
            dialog.show();
        } catch (Exception e) {
            DebugLog.debug(TAG, "e" + e);
        }
    }

    /**
     * Same behaviour as the Context overload; Java picks this one when the argument's static type
     * is Activity.
     */
    public void showLoadingView(Activity context) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        DebugLog.debug(TAG, "dialog" + dialog.isShowing());
        dialog.setMessage("请稍后...");
        try {
            dialog.show();
        } catch (Exception e) {
            DebugLog.debug(TAG, "e" + e);
        }
    }

    /**
     * A non-null view is shown in the reusable center dialog (type 2) instead of the progress
     * dialog; a null view behaves like showLoadingView(Activity).
     */
    public void showLoadingView(View v, Activity context) {
        if (v != null) {
            showDialog(2, v);
        } else {
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
            }
            DebugLog.debug(TAG, "dialog" + dialog.isShowing());
            dialog.setMessage("请稍后...");
            try {
                dialog.show();
            } catch (Exception e) {
                DebugLog.debug(TAG, "e" + e);
            }
        }
    }

    /**
     * Like the previous overload, but message replaces the progress text; only the empty string
     * selects the default text, so a null message goes straight to setMessage.
     */
    public void showLoadingView(View v, Activity context, String message) {
        if (v != null) {
            showDialog(2, v);
        } else {
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
            }
            DebugLog.debug(TAG, "dialog" + dialog.isShowing());
            if ("".equals(message)) {
                dialog.setMessage("请稍后...");
            } else {
                dialog.setMessage(message);
            }
            try {
                dialog.show();
            } catch (Exception e) {
                DebugLog.debug(TAG, "e" + e);
            }
        }
    }

    /**
     * Does nothing when context is null or finishing; in that case the dialog is left to the
     * dismiss in onDestroy.
     */
    public void closeLoadingView(Activity context) {
        if (null != dialog && context != null && !context.isFinishing()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * A non-null view dismisses the center dialog (type 2) and records that view as its content;
     * null dismisses the shared progress dialog, with no check that the activity is finishing.
     */
    public void closeLoadingView(View v) {
        if (v != null) {
            dismissDialog(2, v);
        } else {
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    // type: 1 = bottom, 2 = center, 3 = top
    public void dismissDialog(int type, View dialogView) {
        // Records dialogView and dismisses the dialog but keeps the Dialog object for the next
        // showDialog of the same type; any other type only logs.
        if (type == 1) {
            mBottomDialogView = dialogView;
            if (mBottomDialog != null && mBottomDialog.isShowing()) {
                mBottomDialog.dismiss();
            }
        } else if (type == 2) {
            mCenterDialogView = dialogView;
            if (mCenterDialog != null && mCenterDialog.isShowing()) {
                mCenterDialog.dismiss();
            }
        } else if (type == 3) {
            mTopDialogView = dialogView;
            if (mTopDialog != null && mTopDialog.isShowing()) {
                mTopDialog.dismiss();
            }
        } else {
            Log.i(TAG, "Dialog的ID传错了，请参考AbConstant类定义");
        }
    }

    // type: 1 = bottom, 2 = center, 3 = top
    public void showDialog(int type, View dialogView) {
        // Window setup runs only when a position's Dialog is first created, before any
        // setContentView, because requestWindowFeature must come before content is added. Content
        // is diaplayWidth minus dialogPadding wide, for example 1080 - 40 = 1040 px, with
        // wrap-content height. Any other type only logs.
        if (type == 1) {
            mBottomDialogView = dialogView;
            if (mBottomDialog == null) {
                mBottomDialog = new Dialog(this);
                setDialogLayoutParams(mBottomDialog, dialogPadding, Gravity.BOTTOM);
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(diaplayWidth
                    - dialogPadding, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomDialog.setContentView(mBottomDialogView, lp);
            mBottomDialog.show();
        } else if (type == 2) {
            mCenterDialogView = dialogView;
            if (mCenterDialog == null) {
                mCenterDialog = new Dialog(this);
                setDialogLayoutParams(mCenterDialog, dialogPadding, Gravity.CENTER);
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(diaplayWidth
                    - dialogPadding, ViewGroup.LayoutParams.WRAP_CONTENT);

            mCenterDialog.setContentView(mCenterDialogView, lp);
            mCenterDialog.show();
        } else if (type == 3) {
            mTopDialogView = dialogView;
            if (mTopDialog == null) {
                mTopDialog = new Dialog(this);
                setDialogLayoutParams(mTopDialog, dialogPadding, Gravity.TOP);
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(diaplayWidth
                    - dialogPadding, ViewGroup.LayoutParams.WRAP_CONTENT);

            mTopDialog.setContentView(mTopDialogView, lp);
            mTopDialog.show();
        } else {
            Log.i(TAG, "Dialog的ID传错了，请参考AbConstant类定义");
        }
    }

    /**
     * Gives the window no title bar, a white background, the given gravity, the attached-dialog
     * window type and the standard dialog animation; touching outside does not cancel it.
     */
    private void setDialogLayoutParams(Dialog mDialog, int dialogPadding, int gravity) {
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window mWindow = mDialog.getWindow();
        mWindow.setBackgroundDrawableResource(R.color.white);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(gravity);
        System.out.println("屏幕宽度"+diaplayWidth);
        // The window takes the full screen width, while showDialog makes the content dialogPadding
        // narrower, so a 720 px window holds 680 px of content.
        lp.width = diaplayWidth;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        mWindow.setAttributes(lp);
        mWindow.setWindowAnimations(android.R.style.Animation_Dialog);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void pausedAudio(boolean flag) {
        super.pausedAudio(flag);
    }

    public void playAudio(String patchpath) {
        super.playAudio(patchpath);
    }

    protected void playAudioFileName(String fileName) {
        super.playAudioFileName(fileName);
    }

    /**
     * Null or empty messages are skipped rather than shown as an empty toast; every shown toast
     * uses LENGTH_LONG.
     */
    public void Toast(String message) {
        if (message != null && !"".equals(message)) {
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finishes with RESULT_OK; use the int overload for another result code.
     */
    public void simpleFinish() {
        this.simpleFinish(Activity.RESULT_OK);
    }

    public void simpleFinish(int flag) {
        setResult(flag);
        finish();
    }

    public void simpleFinish(int flag, Intent intent) {
        setResult(flag, intent);
        finish();
    }

    /**
     * Passes RESULT_OK as the flag, which makes simpleStartActivityForResult use a plain
     * startActivity, so no result comes back.
     */
    public void simpleStartActivity(Class<?> cls) {
        simpleStartActivityForResult(cls, Activity.RESULT_OK);
    }

    public void simpleStartActivity(Class<?> cls, Intent intent) {
        simpleStartActivityForResult(cls, Activity.RESULT_OK, intent);
    }

    public void simpleStartActivity(Intent intent) {
        startActivity(intent);
    }

    public void simpleStartActivityForResult(Class<?> cls, int flag) {
        simpleStartActivityForResult(cls, flag, new Intent());
    }

    /**
     * flag doubles as the request code: RESULT_OK (-1) starts the activity with no result, while
     * any other value, such as 5, calls startActivityForResult(intent, 5). setClass changes the
     * caller's intent.
     */
    public void simpleStartActivityForResult(Class<?> cls, int flag, Intent intent) {
        intent.setClass(this, cls);
        if (flag != Activity.RESULT_OK)
            startActivityForResult(intent, flag);
        else
            startActivity(intent);
    }

    /**
     * Case-insensitive linear search over every installed package; returns false when none
     * matches.
     */
    public boolean isAvilible(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    /**
     * The sid is read into the exit request before logout clears it, and the request's response
     * goes to callback. The local steps run as soon as execute returns, whatever the server
     * answers: callbacks are notified with id 1, then the user is logged out, the preferences are
     * blanked, push is unregistered and ActivityStack is cleared.
     */
    public void logon() {
        User user = PatientContext.getUser();
        HttpRequest exit = PatientRequests.exitRequest();
        exit.addParameter("sid", user.getSessionId());
        helper.execute(exit, callback);
        PatientContext.callbackRegistry.dispatch(1, null, false);

        user.logout();
        deleteSharedPreferencesUtil();
        unRegister();
        ActivityStack.getInstance().clear();

        Intent intent = new Intent();
        intent.putExtra("redirect", "tocenter");
    }

    /**
     * Unregisters this device from Tencent XG push, using the application context.
     */
    public void unRegister(){
        XGPushManager.unregisterPush(getApplicationContext());
    }

    /**
     * Blocking multipart POST with the fixed boundary "----" and streaming chunks of 5 bytes. On
     * an ok result it sends 6003 with the picId; otherwise it sends 6002.
     */
    public void uploadImagePost(String url, File imgfile) throws IOException {
        String BOUNDARY = "----";
        URL patienturl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) patienturl
                .openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data;"
                + "boundary=" + BOUNDARY);
        connection.setChunkedStreamingMode(5);
        connection.connect();
        DataOutputStream dsOs = new DataOutputStream(
                connection.getOutputStream());
        dsOs.writeBytes("--" + BOUNDARY + "\r\n");
        String name_img = imgfile.getName();
        // getName() already drops the directories, so the substring keeps the whole name: for
        // "a.jpg", lastIndexOf returns -1 and substring(0) returns it unchanged.
        dsOs.writeBytes("Content-Disposition: form-data; name=\"file\"; fileName="
                + "\""
                + name_img.substring(name_img.lastIndexOf("/") + 1)
                + "\""
                + "\r\n");
        dsOs.writeBytes("\r\n");
        FileInputStream fis = new FileInputStream(imgfile);
        int count = 0;
        byte[] buffer = new byte[8192];
        // Copies the file into the request body in reads of up to 8192 bytes.
        while ((count = fis.read(buffer)) != -1) {
            dsOs.write(buffer, 0, count);
        }
        fis.close();
        dsOs.writeBytes("\r\n");
        dsOs.writeBytes("--" + BOUNDARY + "--" + "\r\n");
        dsOs.flush();

        dsOs.flush();
        dsOs.close();
        // Reading the response waits for the server; the connection is disconnected only after the
        // body has been read into a string.
        InputStream is = connection.getInputStream();
        String resultStr = DataUtils.readStreamToString(is);
        connection.disconnect();
        ResultItem result = DataUtils.parseResult(resultStr);
        if (result.getBooleanValue("ret", "ok")) {
            Message message = handler.obtainMessage(6003, result.getItem("data").getString("picId"));
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(6002);
        }
    }
}
