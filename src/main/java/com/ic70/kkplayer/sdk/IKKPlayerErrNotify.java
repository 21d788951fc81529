package com.ic70.kkplayer.sdk;

// 播放异常通知
public interface  IKKPlayerErrNotify{
	    //streamId -- 流ID[1-255] state -- 3 通道打开ok 2 正在打开中  0关闭
		void OpenMediaStateNotify(int streamId, int state);
		
}
