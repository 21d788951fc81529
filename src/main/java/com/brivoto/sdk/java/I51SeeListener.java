/*
 * Callbacks passed to the native add-listener call: stream data per device handle, download
 * completion, close, and an associated object id.
 */
package com.brivoto.sdk.java;

public interface I51SeeListener {

	// int type 视频流0，音频流1，报警2
	public void On51SeeAv(int DevHandle, int StreamID, int Type, int nAvType,
			int nAvCode, int nVol, int nPts, int nTsLen, byte[] avData);
	public void OnDownFileOver(int DevHandle,String sFileName);
	public void OnClose(int DevHandle);
	//关联对象的管理
	public void  SetObjectId(int handle);
	public int   GetObjectId();

}
