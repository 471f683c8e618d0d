/*
 * Plays a video chosen by the "position" and "url" intent extras, caching it under the app's
 * external data directory. If the cache file exists it plays at once; otherwise an AsyncTask
 * downloads into it, posting message 1 after each written chunk so the Handler updates a circular
 * progress view, then message 2 to start playback. fileLength, total, isContinue and
 * isLoadComplete are written by the download thread and read on the UI thread. Tapping the layout
 * leaves the screen, first stopping and deleting a download in progress; pausing stops playback
 * and finishes.
 */
package com.valrivel.tv.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.base.BaseActivity;
import com.valrivel.tv.R;
import com.valrivel.tv.videoplay.CircleProgress;
import com.valrivel.tv.videoplay.VideoPlay;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 视频播放
 * 
 */
public class VideoPlayActivity extends BaseActivity {

    private VideoPlay mVideoPlay;
    private RelativeLayout layout;

    private DownloadFile downloadFile;
    private CircleProgress circleprogross;
    private int fileLength;
    private int total;
    private File file;
    private FileOutputStream outputStream;
    private InputStream inputStream;
    private URLConnection connection;
    private File file1;
    private String url;
    private int FileLength;
    private int DownedFileLength;
    private String postion;
    /**
     * True unless a download is running; the download task sets it back to true once the stream
     * has been fully read.
     */
    boolean isLoadComplete = true;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_videoplay);
	//获取传递过来的参数，用来控制播放器播放哪个视频
	postion = "show"+getIntent().getStringExtra("position");
	url = getIntent().getStringExtra("url");
	// initView must run first because initValue may call mVideoPlay straight away.
	initView();
	initValue();
    }

    private void initView()
    {
	layout = (RelativeLayout) findViewById(R.id.layout);
	mVideoPlay = (VideoPlay) findViewById(R.id.videoplay);
	circleprogross = (CircleProgress) findViewById(R.id.circleprogross);
	
	layout.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v)
	    {
		// While downloading, a tap stops chunk writing, deletes the file so it cannot later pass
		// as a cached video, and cancels the task; each step has its own try so one failure does
		// not skip the next.
		if(isLoadComplete){
		    finish();
		}else{
		    isContinue = false;
		    try
		    {
			file.delete();
		    } catch (Exception e)
		    {
			e.printStackTrace();
		    }
		    try
		    {
			downloadFile.cancel(true);
		    } catch (Exception e)
		    {
			e.printStackTrace();
		    }
		    finish();
		}
	    }
	});
    }

    private void initValue()
    {
	// mkdir creates only this last folder, beneath the existing Android/data path of external
	// storage.
	String savePath = Environment
		.getExternalStorageDirectory()
		+ "/Android/data/com.valrivel.tv/";
	file1 = new File(savePath);
	if (!file1.exists())
	{
	    file1.mkdir();
	}

	String savePathString = Environment
		.getExternalStorageDirectory()
		+ "/Android/data/com.valrivel.tv/" + postion + ".mp4";
	// The name comes from the position extra, e.g. position "3" gives show3.mp4 in that folder.
	file = new File(savePathString);
	// Any existing file counts as cached and is played directly. Otherwise an empty file is
	// created and the download started; a failed download deletes it again.
	if (!file.exists()) {
	    try {
		file.createNewFile();
		downloadFile = new DownloadFile();
		isLoadComplete = false;
		downloadFile.execute(url);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}else{
	    isLoadComplete = true;
	    mVideoPlay.setVedioUrl(Environment.getExternalStorageDirectory()
		    + "/Android/data/com.valrivel.tv/" + postion + ".mp4", "");
	    mVideoPlay.mediaPlayPrepare();
	}

    }
    private boolean isContinue = true;
    private Handler handler = new Handler()
    {
	@Override
	public void handleMessage(Message msg)
	{
	    if (!Thread.currentThread().isInterrupted()) {
		switch (msg.what){
		case 1:
		    circleprogross.setVisibility(View.VISIBLE);
		    // 长度未知时不计算百分比
		    if (fileLength > 0) {
			// Example: total 512000 of fileLength 1024000 gives 51200000 / 1024000 = 50;
			// multiplying as long keeps total * 100 from overflowing int once more than about 21
			// MB has arrived.
			circleprogross.setProgross((int) (total * 100L / fileLength));
		    }
		    break;
		case 2:
		    circleprogross.setVisibility(View.GONE);
		    mVideoPlay.setVedioUrl(Environment.getExternalStorageDirectory() + "/Android/data/com.valrivel.tv/"
			    + postion + ".mp4", "");
		    mVideoPlay.mediaPlayPrepare();
		    break;
		}
	    } 
	}
    };


    private class DownloadFile extends AsyncTask<String, Integer, String>
    {

	@Override
	protected String doInBackground(String... sUrl) {
	    try {
		// A first connection supplies only the content length, which is -1 when unknown;
		// url.openStream opens a second connection for the bytes themselves.
		URL url = new URL(sUrl[0]);
		URLConnection connection = url.openConnection();
		// 下载连接建立
		connection.connect();
		fileLength = connection.getContentLength();
		InputStream input = new BufferedInputStream(url.openStream());
		// 视频保存到本地的字节流管道OutputStream
		OutputStream output = new FileOutputStream(Environment
			.getExternalStorageDirectory()
			+ "/Android/data/com.valrivel.tv/" + postion + ".mp4");
		int count = 0;
		// Reads 1 KB at a time; total grows for every chunk, but chunks are written and progress
		// sent only while isContinue is true, so after a cancel tap the stream is read without
		// saving.
		byte data[] = new byte[1024];
		while ((count = input.read(data)) != -1) {
		    total += count;
		    if(isContinue){
			//		  传递进度百分比
			output.write(data, 0, count);
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);//将message对象传递给handler
		    }
		}
		// Message 2 is sent only after the output is flushed and closed, so playback starts from a
		// complete file.
		isLoadComplete = true;
		output.flush();
		output.close();
		input.close();
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
		
	    } catch (Exception e) {
		// An empty or partial file would pass for a cached video on the next visit.
		file.delete();
	    }
	    return null;
	}

    }
    
    @Override
    public void onResume() {
	super.onResume();
	// umeng页面统计区域开始位置onPageStart接口传入参数为页面名称。
	MobclickAgent.onPageStart("VideoPlayActivity");
    }

    @Override
    public void onPause() {
	super.onPause();
	try {
	    // Playback is stopped and the activity finished on every pause, so leaving the screen
	    // always ends this activity and reopening it starts again from its intent.
	    mVideoPlay.stop();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	finish();
	// umeng页面统计区域结束位置。

	MobclickAgent.onPageEnd("VideoPlayActivity");
    }
}
