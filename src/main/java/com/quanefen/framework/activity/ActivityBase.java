/*
 * Base activity that the app's screens extend: it shows shared dialogs and a toast, reacts to a
 * login-timeout broadcast, and creates the server and local data objects each screen uses.
 * onCreate builds the receiver and its filter, registers the activity with MainApp and creates
 * serverDao and localDao, and onDestroy removes the activity from MainApp again. onResume
 * registers the receiver and onPause unregisters it. Subclasses can override requestFeature,
 * commonRecevierMsg and commonRecevierMsgByLoginTimeOut. The dialog helpers each keep one dialog
 * in a field and reuse it on later calls.
 */
package com.quanefen.framework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.common.recorder.R;
import com.zalbeza.dao.LocalDao;
import com.zalbeza.dao.ServerDao;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.common.Common;
import com.rennevan.applib.view.RoundProgressDialog;
import com.rennevan.applib.view.RoundToast;

import org.json.JSONObject;

public abstract class ActivityBase extends FragmentActivity{
    
    public AlertDialog mConfirmDialog;
    
    public RoundProgressDialog mRoundProgressDialog;
    
    public RoundToast mRoundToast;
    
    protected ServerDao serverDao;
    protected LocalDao localDao;
    
    private IntentFilter mIntentFilter;
    
    private CommonRecevier mCommonRecevier;
    
    /**
     * getClass() is resolved at run time, so this holds the concrete subclass name, not
     * ActivityBase; for example, a subclass LoginActivity in package a.b gives
     * "a.b.LoginActivity".
     */
    protected String TAG = this.getClass().getName();
    
    private Activity mContext;
    
    public ActivityBase(Activity mContext){
        this.mContext = mContext;
    }
    
    public ActivityBase(){
        
    }
    
    /**
     * The action is compared with the same string that onCreate adds to the filter, so the two
     * must be changed together.
     */
    public class CommonRecevier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String broadcastAction = intent.getAction();
			
			if(broadcastAction.equals("action_broadcast_common_msg_login_time")){
			    
			    String msg = intent.getStringExtra("msg");
			    // The progress dialog is closed first so it does not stay over the timeout dialog,
			    // and the timeout dialog cannot be cancelled, which leaves its OK button as the
			    // only way out.
			    cancelByProgressDialog();
			    new AlertDialog.Builder(ActivityBase.this)
			    .setTitle(ActivityBase.this.getString(R.string.dialog_login_timeout_title))
		        .setMessage(msg)
		        .setCancelable(false)
			    .setPositiveButton(ActivityBase.this.getString(R.string.dialog_login_timeout_ok),
			        new DialogInterface.OnClickListener()
			    {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        
				        // The activity finishes only when this hook returns true, which is the
				        // default here; a subclass that returns false keeps the screen open after
				        // OK.
				        if(commonRecevierMsgByLoginTimeOut()){
				            ActivityBase.this.finish();
				        }
				    }
			    }).create().show();
			}else{
			    // Any other action goes to commonRecevierMsg, which is empty here and can be
			    // overridden by a subclass.
			    commonRecevierMsg(broadcastAction);
			}
		}
    }
    
    protected void requestFeature(){
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a subclass can request window features, which must be
        // done before any content is set.
        requestFeature();
        super.onCreate(savedInstanceState);
        //初始化公共广播
        mCommonRecevier = new CommonRecevier();
        mIntentFilter   = new IntentFilter();
        mIntentFilter.addAction("action_broadcast_common_msg_login_time");
        
        // Matched by removeActivity in onDestroy.
        MainApp.addActivity(this);
        
        serverDao = new ServerDaoImpl(this);
        localDao = new LocalDao(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(mCommonRecevier);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front receives the login timeout. From API 33 a receiver of the app's own
        // broadcasts must be registered as not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mCommonRecevier, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mCommonRecevier, mIntentFilter);
        }
    }
    
    public void commonRecevierMsg(String action){
        
    }
    
    public boolean commonRecevierMsgByLoginTimeOut() {
        return true;
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mRoundToast!=null){
            mRoundToast.cancel();
        }
        MainApp.removeActivity(this);
    }
    

    
    public void showConfirmDialog(String msg, DialogInterface.OnClickListener positiveListener
            , DialogInterface.OnClickListener negativeListener,boolean isCancel,DialogInterface.OnCancelListener cancelListener){
        // The dialog is built only on the first call, and later calls reuse it, so their message,
        // listeners and cancel settings have no effect.
        if(mConfirmDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            // A null listener leaves out that button, so passing both as null gives a dialog with
            // no buttons.
            if(positiveListener!=null){
                builder.setPositiveButton(getString(R.string.dialog_ok),positiveListener);
            }
            if(negativeListener!=null){
                builder.setNegativeButton(getString(R.string.dialog_cancel),negativeListener);
            }
            builder.setCancelable(isCancel);
            // The cancel listener is attached only when isCancel is true, since a dialog that
            // cannot be cancelled never fires it.
            if(isCancel&&cancelListener!=null){
                builder.setOnCancelListener(cancelListener);
            }
            mConfirmDialog = builder.create();
            if(isCancel){
                mConfirmDialog.setCanceledOnTouchOutside(isCancel);
            }
        }
        if(!mConfirmDialog.isShowing()){
            mConfirmDialog.show();
        }
        
        
    }
    
    public void showMessageByRoundToast(String msg){
        // The helper gets the current toast and its return value replaces the field, so each call
        // works from the last toast it returned.
        mRoundToast = Common.ShowMessageByRoundToast(this, mRoundToast, msg);
    }
    
    public void showDialogByProgressDialog(String msg){
        // Created once with the first message and no cancel listener; later calls only replace the
        // message.
        if(mRoundProgressDialog==null){
            mRoundProgressDialog = RoundProgressDialog.getInstance(this, msg, false, null);
        }else{
            mRoundProgressDialog.setMessage(msg);
        }
        if(!mRoundProgressDialog.isShowing()){
            mRoundProgressDialog.show();
        }
    }
    
    public void showDialogByProgressDialog(String msg, DialogInterface.OnCancelListener listener){
        if(mRoundProgressDialog == null) {
            // The listener is used only when the dialog is first created here; if the overload
            // without a listener created it first, this listener is ignored.
            mRoundProgressDialog = RoundProgressDialog.getInstance(this, msg, false, listener);
        }else{
            mRoundProgressDialog.setMessage(msg);
        }
        if(!mRoundProgressDialog.isShowing()){
            mRoundProgressDialog.show();
        }
    }
    
    /**
     * Uses cancel, while dismissByProgressDialog below uses dismiss; both do nothing when there is
     * no dialog or it is not showing.
     */
    public void cancelByProgressDialog() {
        if(mRoundProgressDialog != null && mRoundProgressDialog.isShowing()) {
            mRoundProgressDialog.cancel();
        }
    }
    
    public void dismissByProgressDialog() {
        if(mRoundProgressDialog != null && mRoundProgressDialog.isShowing()) {
            mRoundProgressDialog.dismiss();
        }
    }
    
    /**
     * 获取又拍云参数
     */
    public void getUpYunParams(String destType){
        serverDao.getUpYunParams(destType, new RequestCallBack<String>() {
            @Override
            public void start() {}
            @Override
            public void finish(NetResponse<String> result) {
                // Nothing is stored unless the request succeeded; on success the "secretAccessKey"
                // field is saved under UPYUN_API_KEY and "accessKey" under UPYUN_BUCKET.
                if(result.netMsg.success){
                    try {
                        JSONObject object = new JSONObject(result.content);
                        String UPYUN_API_KEY = object.optString("secretAccessKey");
                        String UPYUN_BUCKET  = object.optString("accessKey");
                        MainApp.savePref("UPYUN_API_KEY", UPYUN_API_KEY);
                        MainApp.savePref("UPYUN_BUCKET", UPYUN_BUCKET);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
    
    
}
