/*
 * Plays the media path from the starting intent through CKKPlayerGlRender on a
 * GLES2_0_SurfaceView, and sends camera control commands for the intent's device through
 * Jni51SeeSdk. A Timer posts message 1 to Activityhandler every 500 ms to poll the player's media
 * info, and the player's state callback posts message 2, which shows or hides netButton with an
 * end or failure text. AdjustControl picks the control panel and video frame size by orientation
 * at creation and on each configuration change. Back and onDestroy stop the timer and delete the
 * player; m_InHandleMessage, guarded by m_Activitylock, marks when a message is being handled.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.utils.LogUtil;
import com.ic70.kkplayer.sdk.CKKPlayerGlRender;
import com.ic70.kkplayer.sdk.GLES2_0_SurfaceView;
import com.ic70.kkplayer.sdk.IKKPlayerErrNotify;
import com.brivoto.sdk.java.Jni51SeeSdk;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Registered with SetPlayerStateNotify in onCreate, so the player reports its states through
 * OpenMediaStateNotify.
 */
public class CPlayerActivity extends Activity implements IKKPlayerErrNotify
{
	private GLES2_0_SurfaceView glView;
	private CKKPlayerGlRender m_KKPlayer = null;
	private boolean m_bSeekPlayer = false;
	Activity m_PlayerActivity = null;
	String MoviePathStr;
	/**
	 * Handed to SetMinRealtimeDelay right after the first open in onStart.
	 */
	int m_MinRealtimeDelay = 3;
	int m_RaType = 0;
	Timer Activitytimer = new Timer();
	private Button mNetButton, mBtn_up,mBtn_dom,mBtn_left,mBtn_right,mBtn_little,mBtn_add;//播放网络视频
	private ImageView mBtn_rotationHorizontal,mBtn_overTurn,mBtn_mirror,mBtn_rotationVertical;
	private FrameLayout mMovieFrameLayout;
	private int fHeight,fWidth, sHeight, sWidth;
	private LinearLayout mLLContainer,mLlContainerRadio;
	private ConstraintLayout mCtContainer;
    /**
     * Device id and relay address from the intent; every camera command and quality change looks
     * up its device handle with this pair.
     */
    private String m_strDevId = "";
	private String m_strTurnIp = "";
	private Lock m_Activitylock = new ReentrantLock();
	int m_InHandleMessage =0;//0不在方法内 1在方法内
	private RadioGroup mRGroup_videoMAX;
	private boolean isPortrait = true;//是否为竖屏，默认为竖屏

	/**
	 * 工作状态
	 */
	public enum  EnumPlayerStata{
		IniFirst,
	    OpenFailure,
	    Stop,//停止状态
		Play,//播放状态
		PAUSE//暂停状态
	}
	
    
    /**
     * The player is built with the activity, so it already exists when onCreate hands it to the
     * surface view as renderer.
     */
    public CPlayerActivity()
    {
    	 super();
    	 m_KKPlayer = new CKKPlayerGlRender();

    }

	/**
	 * Runs on the Timer's own thread and only posts message 1, leaving the player calls to
	 * Activityhandler.
	 */
	TimerTask task = new TimerTask(){  
        public void run() {  
         Message message = new Message();  
         message.what = 1; 
         Activityhandler.sendMessage(message);
         			
         }  

	  };
	  /**
	   * Starts at IniFirst so onStart opens the media only once; it then holds Play after that
	   * open, OpenFailure after a failed open and Stop after back.
	   */
	  EnumPlayerStata PlayerStata = EnumPlayerStata.IniFirst;
	  
	  int m_CurTime = 0;
	  
	/**
	 * Created on the thread that builds the activity, so messages from the timer and from the
	 * player callback alike are handled on the main thread.
	 */
	Handler Activityhandler = new Handler() {  
	    // 子类必须重写此方法，接受数据  
	    @Override  
	    public void handleMessage(Message msg) {  
	    	
	    	

	    	// m_InHandleMessage is 1 while a message is being handled, so the back-key path can wait
	    	// before deleting the player.
	    	m_Activitylock.lock();
	    	m_InHandleMessage = 1;
	    	m_Activitylock.unlock();
	    	
	    	// Message 1 is the timer tick: media info is asked for only while a player exists,
	    	// which stops once back or onDestroy clear the field, and while m_bSeekPlayer is
	    	// false.
	    	if(msg.what == 1){
	    		//取当前画面对应的时间
	    		if(m_KKPlayer != null && !m_bSeekPlayer){
	    			m_KKPlayer.GetCMediaInfo();
	    		}
	        
	    	} 
	    	else if(msg.what == 2)
	    	{
	    		// Message 2 carries the player's state code in arg2, as set by
	    		// OpenMediaStateNotify.
	    		int msgId = msg.arg2;
				if(msgId == CKKPlayerGlRender.KKAVOver)
	    		{
	                mNetButton = findViewById(R.id.netButton);
	    			mNetButton.setText("视频播放结束");
	    			mNetButton.setVisibility(View.VISIBLE);
	    		}
	    		else	if(msgId == CKKPlayerGlRender.KKOpenUrlOkFailure)
	    		{
	                // OpenFailure keeps onStart from opening again; only a tap on netButton
	                // retries.
	                PlayerStata = EnumPlayerStata.OpenFailure;

	                mNetButton = findViewById(R.id.netButton);
	                mNetButton.setText("文件打开失败");
	    			mNetButton.setVisibility(View.VISIBLE);

	                PlayerStata = EnumPlayerStata.OpenFailure;
	    		}
	            else if(msgId == CKKPlayerGlRender.KKAVWait)
	            {
	            }
	    		else if(msgId != CKKPlayerGlRender.KKAVReady && msgId == CKKPlayerGlRender.KKOpenUrlOk)
	    		{
	    		}
	    		else
	    		{
	    			// Any code not caught above hides netButton, so a later state clears an end or
	    			// failure message.
	    			mNetButton = findViewById(R.id.netButton);
	                mNetButton.setVisibility(View.GONE);
	    		}
	    	}
			super.handleMessage(msg);
	    	
			m_Activitylock.lock();
	    	m_InHandleMessage = 0;
	    	m_Activitylock.unlock();

	    }
	};  
	
	
	/**
	 * Each camera button listener takes the same steps: a new Jni51SeeSdk looks up a device handle
	 * for m_strDevId and m_strTurnIp, a zero handle sends nothing, and otherwise the listener's
	 * fixed action code is sent and the handle released at once, so no handle is kept between
	 * clicks.
	 */
	OnClickListener OnBtn_OverTurn = new OnClickListener(){
        @Override  
        public void onClick(View v) {
			final int OpCmd = 16;
			Jni51SeeSdk mIpCameraJni = new Jni51SeeSdk();
			int seeHandle = mIpCameraJni.JniGetDevHandle(
					m_strDevId,m_strTurnIp);
			if(0!=seeHandle){
				mIpCameraJni.JniSetDevAction(seeHandle, OpCmd);
				mIpCameraJni.JniReleaseDevHandle(seeHandle);
			}	
        }  
    };     
    OnClickListener OnBtn_Mirror = new OnClickListener(){
        @Override  
        public void onClick(View v) {    
			final int OpCmd = 15;
			Jni51SeeSdk mIpCameraJni = new Jni51SeeSdk();
			int seeHandle = mIpCameraJni.JniGetDevHandle(
					m_strDevId,m_strTurnIp);
			if(0!=seeHandle){
				mIpCameraJni.JniSetDevAction(seeHandle, OpCmd);
				mIpCameraJni.JniReleaseDevHandle(seeHandle);
			}	
        }  
    };
    
    /**
     * Shared by the up buttons of both control panels, as are the down, left and right listeners
     * below.
     */
    OnClickListener OnBtn_Up = new OnClickListener(){
        @Override  
        public void onClick(View v) {
			final int OpCmd = 3;
			Jni51SeeSdk mIpCameraJni = new Jni51SeeSdk();
			int seeHandle = mIpCameraJni.JniGetDevHandle(
					m_strDevId,m_strTurnIp);
			if(0!=seeHandle){
				mIpCameraJni.JniSetDevAction(seeHandle, OpCmd);
				mIpCameraJni.JniReleaseDevHandle(seeHandle);
			}	
        }  
    }; 
    OnClickListener OnBtn_Down = new OnClickListener(){
        @Override  
        public void onClick(View v) {
			final int OpCmd = 4;
			Jni51SeeSdk mIpCameraJni = new Jni51SeeSdk();
			int seeHandle = mIpCameraJni.JniGetDevHandle(
					m_strDevId,m_strTurnIp);
			if(0!=seeHandle){
				mIpCameraJni.JniSetDevAction(seeHandle, OpCmd);
				mIpCameraJni.JniReleaseDevHandle(seeHandle);
			}
        }  
    }; 
    OnClickListener OnBtn_Left = new OnClickListener(){
        @Override  
        public void onClick(View v) {    
			final int OpCmd = 2;
			Jni51SeeSdk mIpCameraJni = new Jni51SeeSdk();
			int seeHandle = mIpCameraJni.JniGetDevHandle(
					m_strDevId,m_strTurnIp);
			if(0!=seeHandle){
				mIpCameraJni.JniSetDevAction(seeHandle, OpCmd);
				mIpCameraJni.JniReleaseDevHandle(seeHandle);
			}
        }  
    }; 
    OnClickListener OnBtn_Right = new OnClickListener(){
        @Override  
        public void onClick(View v) {    
			final int OpCmd = 1;
			Jni51SeeSdk mIpCameraJni = new Jni51SeeSdk();
			int seeHandle = mIpCameraJni.JniGetDevHandle(
					m_strDevId,m_strTurnIp);
			if(0!=seeHandle){
				mIpCameraJni.JniSetDevAction(seeHandle, OpCmd);
				mIpCameraJni.JniReleaseDevHandle(seeHandle);
			}
        }  
    }; 
    OnClickListener OnBtn_Add = new OnClickListener(){
        @Override  
        public void onClick(View v) {    
			final int OpCmd = 5;
			Jni51SeeSdk mIpCameraJni = new Jni51SeeSdk();
			int seeHandle = mIpCameraJni.JniGetDevHandle(
					m_strDevId,m_strTurnIp);
			if(0!=seeHandle){
				mIpCameraJni.JniSetDevAction(seeHandle, OpCmd);
				mIpCameraJni.JniReleaseDevHandle(seeHandle);
			}	
        }  
    };
    OnClickListener OnBtn_Little = new OnClickListener(){
        @Override  
        public void onClick(View v) {
			final int OpCmd = 6;
			Jni51SeeSdk mIpCameraJni = new Jni51SeeSdk();
			int seeHandle = mIpCameraJni.JniGetDevHandle(
					m_strDevId,m_strTurnIp);
			if(0!=seeHandle){
				mIpCameraJni.JniSetDevAction(seeHandle, OpCmd);
				mIpCameraJni.JniReleaseDevHandle(seeHandle);
			}	
        }  
    };
    OnClickListener OnBtn_Rotation = new OnClickListener(){
        @Override  
        public void onClick(View v) {
			// Flips the requested orientation. AdjustControl relays the controls out when
			// onConfigurationChanged is delivered.
			if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖屏
			}else if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //横屏
			}
        }  
    };
    RadioGroup.OnCheckedChangeListener OnRGroup_VideoMAX = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			// The handle is looked up before the switch and released afterwards only when
			// non-zero; the high, mid and low buttons send quality 1, 2 and 3, and any other id
			// sends nothing.
			Jni51SeeSdk mIpCameraJni = new Jni51SeeSdk();
			int seeHandle = mIpCameraJni.JniGetDevHandle(
					m_strDevId,m_strTurnIp);
            switch (checkedId) {
                case R.id.rbtn_Hight://高清
					mIpCameraJni.JniSee51SDKSetVideoQuality(seeHandle, 1);
                    break;
                case R.id.rbtn_Mid://标清
					mIpCameraJni.JniSee51SDKSetVideoQuality(seeHandle, 2);
					break;
                case R.id.rbtn_Low://流畅
					mIpCameraJni.JniSee51SDKSetVideoQuality(seeHandle, 3);
					break;
                default:
                    break;
            }
			if(0!=seeHandle){
				mIpCameraJni.JniReleaseDevHandle(seeHandle);
			}
        }
    };

   


	//错误回调
    @Override
    public void OpenMediaStateNotify(int iComId, int errCode)
    {
    	// Only logs and forwards iComId and errCode as message 2, so every button change happens
    	// in Activityhandler.
    	Log.v("libgl2jni", "errcode:"+errCode);
    	
    	
		     Message message = new Message();  
		     message.what = 2;  
		     message.arg1 = iComId;  
		     message.arg2 = errCode;  
		     Activityhandler.sendMessage(message);
    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	
    	 super.onCreate(savedInstanceState);
         setContentView(R.layout.layout_play_activity);
    	 m_PlayerActivity = CPlayerActivity.this;
         WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
         @SuppressWarnings("deprecation")
         Display display = wm.getDefaultDisplay();
         // Taken once at creation as the portrait sizes, whichever way the screen is held. For
         // example 1080 wide by 1920 high, landscape sets the frame to height 1080 and width 1920.
         sHeight = Math.max(display.getHeight(), display.getWidth());
         sWidth = Math.min(display.getHeight(), display.getWidth());
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
        		 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         // The first tick comes after 500 ms, then one every 500 ms until the timer is cancelled
         // on back or at destroy.
         Activitytimer.schedule(task,500,500); 
         glView = findViewById(R.id.glsurfaceView);
         mMovieFrameLayout = findViewById(R.id.movieFrameLayout);
        // The frame's size from the layout file, which may be the MATCH_PARENT or WRAP_CONTENT
        // constant rather than pixels; AdjustControl puts it back in portrait.
        fHeight = mMovieFrameLayout.getLayoutParams().height;
        fWidth = mMovieFrameLayout.getLayoutParams().width;
         
         glView.setRenderer(m_KKPlayer);
         
         m_KKPlayer.SetKeepRatio(0);
         
         glView.getAlpha();
         mNetButton = findViewById(R.id.netButton);
         // netButton is only shown by the end and open-failure notifications; a tap hides it and
         // opens MoviePathStr again.
         mNetButton.setOnClickListener(new android.view.View.OnClickListener() {

             @Override
             public void onClick(View v) {
            	 v.setVisibility(View.GONE);
            	 
            	 m_KKPlayer.OpenMedia(MoviePathStr);
			 }
         });

		// The intent must carry MoviePath, DevId and DevTurnIp; if the extras or any of the three
		// are missing, the calls below throw.
		Bundle bundle =this.getIntent().getExtras();
		CharSequence PathStr = bundle.getCharSequence("MoviePath");
		CharSequence DevId = bundle.getCharSequence("DevId");
		CharSequence DevTurnIp = bundle.getCharSequence("DevTurnIp");
		MoviePathStr = PathStr.toString();
		m_strDevId = DevId.toString();
		m_strTurnIp = DevTurnIp.toString();


		mLLContainer = findViewById(R.id.ll_container);
		mLlContainerRadio = findViewById(R.id.ll_container_radio);
		mCtContainer = findViewById(R.id.ct_container);
		//上
		mBtn_up = findViewById(R.id.btn_Up_1);
		mBtn_up.setOnClickListener(OnBtn_Up);
		//下
		mBtn_dom = findViewById(R.id.btn_Dom_1);
		mBtn_dom.setOnClickListener(OnBtn_Down);
		//左
		mBtn_left = findViewById(R.id.btn_Left_1);
		mBtn_left.setOnClickListener(OnBtn_Left);
		//右
		mBtn_right = findViewById(R.id.btn_Right_1);
		mBtn_right.setOnClickListener(OnBtn_Right);
		//放大
		mBtn_add = findViewById(R.id.btn_add);
		mBtn_add.setOnClickListener(OnBtn_Add);
		//缩小
		mBtn_little = findViewById(R.id.btn_little);
		mBtn_little.setOnClickListener(OnBtn_Little);
		//横屏
		mBtn_rotationVertical = findViewById(R.id.btn_rotation_vertical);
		mBtn_rotationVertical.setOnClickListener(OnBtn_Rotation);
		//竖屏
		mBtn_rotationHorizontal = findViewById(R.id.btn_rotation_horizontal);
		mBtn_rotationHorizontal.setOnClickListener(OnBtn_Rotation);

		// Needs the containers, the rotation buttons and the movie frame found above, so it cannot
		// move earlier.
		AdjustControl();
         
         m_KKPlayer.SetKeepRatio(0);
         m_KKPlayer.SetPlayerStateNotify(this);
     	//硬解或者软解
         m_KKPlayer.SetDecoderMethod(0);
         m_CurTime = 0;

		mBtn_mirror = findViewById(R.id.btn_Mirror);
		mBtn_mirror.setOnClickListener(OnBtn_Mirror);
		mBtn_overTurn = findViewById(R.id.btn_OverTurn);
		mBtn_overTurn.setOnClickListener(OnBtn_OverTurn);
		// These lookups point the same fields at the second panel's buttons and give them the same
		// listeners, so both panels work and the fields keep only the second set.
		mBtn_up = findViewById(R.id.btn_Up);
		mBtn_up.setOnClickListener(OnBtn_Up);
		mBtn_dom = findViewById(R.id.btn_Dom);
		mBtn_dom.setOnClickListener(OnBtn_Down);
		mBtn_left = findViewById(R.id.btn_Left);
		mBtn_left.setOnClickListener(OnBtn_Left);
		mBtn_right = findViewById(R.id.btn_Right);
		mBtn_right.setOnClickListener(OnBtn_Right);
		mRGroup_videoMAX = findViewById(R.id.rGroup_VideoMAX);
		mRGroup_videoMAX.setOnCheckedChangeListener(OnRGroup_VideoMAX);
    }


    @Override
   public void onConfigurationChanged(Configuration newConfig) {
       // 横竖屏切换时被调用，重新调整控件布局
       	super.onConfigurationChanged(newConfig);
        AdjustControl();
   }
    @Override
	public void onStart()
	{
	    super.onStart();
	    // Later onStart calls, as after returning from another app, skip this because PlayerStata
	    // is no longer IniFirst.
	    if (PlayerStata  == EnumPlayerStata.IniFirst )
	    {
	        m_KKPlayer.OpenMedia(MoviePathStr,true);
			LogUtil.e(MoviePathStr);
	        m_KKPlayer.SetMinRealtimeDelay(m_MinRealtimeDelay);
	        m_CurTime = 0;	
	        PlayerStata = EnumPlayerStata.Play;
	    }

	}
     public void  WaitGif()
     {
     }
     
    @Override
	public void onStop()
	{
		super.onStop();
	}

    @Override
	protected void onDestroy()
	{
		// Covers any end of the activity; Timer.cancel has no effect a second time, and the null
		// check skips KKDel when back has already deleted the player.
		super.onDestroy();
		// Ended by any path other than back: the timer and the player are let go here.
		Activitytimer.cancel();
		if (m_KKPlayer != null) {
			m_KKPlayer.KKDel();
			m_KKPlayer = null;
		}
	}
     /**
      * Landscape hides mLLContainer and shows mCtContainer with the frame filling the screen;
      * portrait does the reverse and restores the frame's size from the layout file.
      */
     void AdjustControl(){
     	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
			mLLContainer.setVisibility(View.GONE);
			mCtContainer.setVisibility(View.VISIBLE);
			mBtn_rotationVertical.setVisibility(View.GONE);
			mBtn_rotationHorizontal.setVisibility(View.VISIBLE);
			mMovieFrameLayout.getLayoutParams().height = sWidth;
			mMovieFrameLayout.getLayoutParams().width = sHeight;
			// Passing the same params object back makes the view lay itself out again with the new
			// size.
			mMovieFrameLayout.setLayoutParams(mMovieFrameLayout.getLayoutParams());
		}else{
			mLLContainer.setVisibility(View.VISIBLE);
			mCtContainer.setVisibility(View.GONE);
			mBtn_rotationVertical.setVisibility(View.VISIBLE);
			mBtn_rotationHorizontal.setVisibility(View.GONE);
			mMovieFrameLayout.getLayoutParams().height = fHeight;
			mMovieFrameLayout.getLayoutParams().width = fWidth;
			mMovieFrameLayout.setLayoutParams(mMovieFrameLayout.getLayoutParams());
		}
	   
     }
     
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
     	
		// Back cancels the tick first so no new message 1 is posted, then marks Stop and waits
		// under the lock while m_InHandleMessage is 1.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			 Log.v("KEYCODE_BACK", "KEYCODE_BACK");
	        Activitytimer.cancel();
	        PlayerStata = EnumPlayerStata.Stop;
	        m_Activitylock.lock();
	        // 等待消息处理结束后再释放播放器
	        while(m_InHandleMessage == 1)
	        {
	        	
	        }
	        m_Activitylock.unlock();
	        // The field is cleared before KKDel, so any later handler tick finds null and skips
	        // the media info call.
	        CKKPlayerGlRender m_KKPlayerbak = m_KKPlayer;
	        m_KKPlayer = null;
	        // A second back before the activity is gone finds the player already deleted.
	        if (m_KKPlayerbak != null) {
	        	m_KKPlayerbak.KKDel();
	        }
	        Log.v("MoviePath", "Del");
	        finish();
	        Log.v("MoviePath", "退出 over mmm");
	        
		}
		
		// Returns false for every key, back included, and no other key gets any handling here.
		return false;        

     }
    
     

}
