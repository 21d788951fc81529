/*
 * Java binding for the native see51sdk library; most native methods return strings. A device is
 * addressed by an int handle obtained from JniGetDevHandle, passed to later calls and given back
 * with JniReleaseDevHandle. Listeners attach per handle and channel through JniAdd51SeeListener
 * and detach through JniReleaseSeeListener. IniSdk should run before the other calls, and the
 * static block loads the libraries first.
 */
package com.brivoto.sdk.java;

import com.ic70.kkplayer.sdk.CJniKKPlayer;
import com.sinaapp.bashell.VoAACEncoder;

public class Jni51SeeSdk {

	/**
	 * Initializes this SDK, then the player's global state through CJniKKPlayer.GIni, and
	 * constructs one VoAACEncoder that is discarded at once.
	 */
	public static void IniSdk()
	{
		new Jni51SeeSdk().JniIni51SeeSdk();
		
		new CJniKKPlayer().GIni();
		
		new VoAACEncoder();
	}
	
	static {
		// Runs once when the class is initialized, so all three libraries are loaded before any
		// native method here is bound; a missing library raises UnsatisfiedLinkError and leaves
		// the class unusable.
		System.loadLibrary("z");
		System.loadLibrary("KKPlayerCore");
		System.loadLibrary("see51sdk");
	}

	public native void JniIni51SeeSdk();

	public native int JniUn51SeeSdk();

	public native String Jni51SeeLogin(String sAccount, String sToken);

	public native String Jni51GetSimpleJsonFiled(String sJson, String sFiled);
	
	public native String JniParseMediaIPFromUrl(String sUrl);

	public native String JniGet51SeeGroupDevs(int pageIndex, String sAccount, String sToken);

	public native int JniGetDevHandle(String sDevId, String sLocalIp);
 
	public native int JniReleaseDevHandle(int nHandle);
	
	public native int JniAdd51SeeListener(int Handle, I51SeeListener obj, int ChannelNo);
	
	public native int JniReleaseSeeListener(int Handle, I51SeeListener obj);

	public native String JniGetDevInfo(int Handle);
	
	public native String JniGetDevDir(int Handle);
	
	public native String JniSaveDevInfo(int Handle, String sJson);
	
	public native String JniGetDevId(int Handle);
	
	public native String JniGetDevTurnIp(int Handle);
	
	public native String JniSendDevRtmp(int Handle,String sMediaId,int nStreamId, int nRtst);
	
	public native String JniGetRtmpStatusAction(int Handle);
	
	public native String JniGetDevFileList(int Handle,String sPath);

	public native String JniGetFileInfo(int Handle,String sFileName);
	
	public native String JniGetDownDevFile(int Handle,String sFileName,int streamId);
	
	public native void JniRequstCancelDevFile(int Handle,String sFileName);
	
	public native String JniGetSnapshotPic(int Handle);
	
	/**
	 * Takes no handle, so the file storage directory is set for the whole SDK, not per device.
	 */
	public native void JniSetFileStoreDir(String sDir);
	
	public native int JniSee51SDKRequestVideo(int Handle,int StreamID);
	
	public native int JniSee51SDKStopDevVideo(int Handle);
	
	public native int JniSee51SDKRequestAudio(int Handle,int StreamID);
	
	public native int JniSee51SDKStopDevAuido(int Handle);
	
	public native int JniSee51SDKStopDevAll(int Handle);
	
	public native int JniSee51SDKRequestSendAudio(int Handle);				 
	
	//pcm头8滴数据，不用传，最后一帧传空
	public native int  JniSee51SDKSendAudioData(int Handle,byte[] pcm);
	
	public native int JniSee51SDKRequestAlarm(int Handle);
	
	public native int JniSee51SDKStopAlarm(int Handle);
	//nDevAction 0反灌设备Listening ,1 没反灌设备用
	public native int JniSetDevAction(int Handle,int nDevAction);
	
	public native int JniSee51SDKSetVideoQuality(int Handle,int nQuality);
	
	public native int JniSee51SDKRequestVideoAudio(int Handle,int StreamID);

								  
}
