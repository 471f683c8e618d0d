/*
 * Declares the callbacks a video player reports to its host: errors, buffering start, end and
 * percentage, slow network warnings, preparation, completion, surface creation and video view
 * layout.
 */
package com.valrivel.tv.videos.mediaimpl;

import io.vov.vitamio.widget.Global;

 public  interface  IPlayerCallback{
	public  void  onErrorAppeared(Global.VideoPlayerError error);
	//当填充缓冲区时调用
	public  void  onBufferingStart();
	
	//当缓冲区已满时调用
	public void onBufferingEnd();
	
	//当网络速度低于kbs/s时候警告
	public  void  onTackLagging();
	
	//当缓冲区满时返回缓冲的信息
	public  void  onBufferingback(int bufferPercentage);
	
	//播放结束
	public  void  onCompletePlayback();
	
	//准备播放
	public void  onPreparedPlayback();
	
	public void onSurfaceCreated(boolean  fake);
	
	public void onSetVideoViewLayout();
	
 }
