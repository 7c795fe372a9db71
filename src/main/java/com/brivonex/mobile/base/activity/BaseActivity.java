/*
 * Base activity that connects each screen to the request pipeline, audio playback, view-binding
 * helpers and one reusable alert dialog. onCreate builds an ActivityHandler and a RequestLauncher
 * around it, so handler, helper, sendMessage and sendEmptyMessage work only after super.onCreate
 * has run. Messages go through ResponseHandler and then reach appendHandleMessage for subclasses.
 * The AudioPlayer follows the lifecycle: it is created on first use, stopped in onPause and
 * released in onDestroy. Alert text is kept in two fields that onCreateDialog reads when it builds
 * the dialog.
 */
package com.brivonex.mobile.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.brivonex.mobile.base.audio.AudioPlayer;
import com.brivonex.mobile.base.handler.RequestLauncher;
import com.brivonex.mobile.base.handler.ResponseHandler;
import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.ui.binding.IndexHolder;
import com.brivonex.mobile.ui.view.ViewBinder;
import com.brivonex.mobile.ui.view.image.ImageStyle;

public class BaseActivity extends Activity {

	protected String dialogMessage = "";
	protected String dialogTitle = "";
	/**
	 * Dialog id that showMessageAlert, onCreateDialog and onPrepareDialog use to recognise the
	 * alert.
	 */
	public static final int DIALOG_ALERT_MESSAGE = 56999;	
	
	private AudioPlayer mp;
	
	public ResponseHandler handler = null;
	public RequestLauncher helper = null;
	
	public Handler getHandler(){
		return this.handler;
	}
	
	public RequestLauncher getHelper() {
		return helper;
	}
	
	protected AudioPlayer getMediaPlayer() {
		// Created lazily, so an activity that never plays audio never builds a player.
		if (mp == null) {
	        mp = new AudioPlayer(this);
	    }
	    return mp;
	}
	/**
	 * 	播放音频
	 */
	protected void playAudioFileName( String fileLocation ){
		getMediaPlayer().playUrl(fileLocation);
	}
	
    protected void pausedAudio(boolean playIt) {
        getMediaPlayer().togglePlayback(playIt);
    }
    
    protected void stopAudio(){
    	// Skipped when no player exists, so pausing never creates a player only to stop it.
    	if( mp != null ){
    		mp.stop();
    	}
    }
    
    protected void releaseAudio(){
    	if( mp != null ){
    		mp.release();
    	}
    }
    
    protected void playAudio(int resId){
    	getMediaPlayer().playRawResource(resId);
    }
    
    public void playAudio(String filePath){
		getMediaPlayer().playPath(filePath);
	}
	@Override
    protected void onPause() {
    	super.onPause();
    	stopAudio();
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    	super.onPrepareDialog(id, dialog);
    	if( id == DIALOG_ALERT_MESSAGE ){
    		removeDialog(id);
    	}
    }
    
    @Override
    protected void onDestroy() {    	
    	super.onDestroy();
		releaseAudio();
    }
    
	protected void setValue( int id , IndexHolder index , Object ... extras ){
		ViewBinder.trackEvent( this.findViewById(id), index ,extras );	
	}
	
	protected void setValue( View view , IndexHolder index , Object ... extras ){
		ViewBinder.trackEvent(view, index ,extras );	
	}
	
	protected void setValue( int id ,Object obj ){
		ViewBinder.setContent(this.findViewById(id), obj );
	}
	
	protected void setValue( int id ,Object obj , ImageStyle style){
		ViewBinder.setContentWithOptions(this.findViewById(id), obj, style );
	}
	
	protected void setValue( View view ,Object obj ){
		ViewBinder.setContent(view, obj );
	}
	
	protected void setValue( View view ,Object obj, ImageStyle style){
		ViewBinder.setContentWithOptions(view, obj, style );
	}
	
	protected void viewVisible( View view , boolean show ){
		ViewBinder.setVisible(view, show );
	}

	protected void viewVisible( int id , boolean show ){
		ViewBinder.setVisible(this.findViewById(id), show );
	}
	
	protected void setOnClickListener( int id , View.OnClickListener listener){
		View view = this.findViewById(id);
		ViewBinder.bindClick(view, listener);
	}
	
	public void setOnClickListener( View view , View.OnClickListener listener){
		ViewBinder.bindClick(view, listener);
	}
	
	public void showMessageAlert( int resId ){
		this.showMessageAlert(this.getString(resId));
	}
	
	public void showMessageAlert( int resTitleId , int resId ){
		this.showMessageAlert(this.getString(resTitleId),this.getString(resId));
	}
	
	public void showMessageAlert(final String message) {
		this.showMessageAlert("提示", message );
	}
	
	public void showMessageAlert(final String title , final String message) {		
		dialogMessage = message;
		dialogTitle = title;
		// Removing the managed dialog first makes onCreateDialog build a new one from the title
		// and message just stored. A cached dialog would still show the old text.
		removeDialog(DIALOG_ALERT_MESSAGE);
		this.showDialog(DIALOG_ALERT_MESSAGE);
	}
	
	/**
	 * Empty hook that runs when the alert's confirm button is pressed; subclasses override it to
	 * react.
	 */
	protected void comfire(){
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Passes the application context, which outlives this activity.
		PathManager.initContext(this.getApplicationContext());		
		
		// Android requires this call before content is added, so subclasses should set their
		// content only after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		// The activity serves as both the handler's message target and its Context.
		handler = new ActivityHandler( this , this);
		helper = new RequestLauncher(handler);
	}
	
	/**
	 * Empty hook that ActivityHandler calls after ResponseHandler has handled each message.
	 */
	protected void appendHandleMessage(final Message msg){
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
    	switch( id ){
    	case DIALOG_ALERT_MESSAGE:
    		// Built from the fields set by showMessageAlert. The confirm button's listener calls
    		// comfire.
    		dialog = new AlertDialog.Builder(BaseActivity.this)
    	     .setTitle(dialogTitle)
    	     .setMessage(dialogMessage)
    	     .setPositiveButton("确认", new DialogClickListener(this) )
    	     .create();
        	break;
    	default:
    		dialog = super.onCreateDialog(id);
    		break;
    	}
    	return dialog;
   }
	    
	public void onClick(View view) {}
	public void sendMessage(final Message message) {
		handler.sendMessage(message);
	}
	
	public void sendEmptyMessage(final int msg) {
		handler.sendEmptyMessage(msg);
	}
}
