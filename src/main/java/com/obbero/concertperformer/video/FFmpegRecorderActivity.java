/*
 * Records a video of at most 60 seconds, then uploads it with its cover and opens the info screen.
 * While recording, progressRunnable runs on the main thread every 100 ms, shows elapsed
 * milliseconds on the progress bar and stops at the limit; stopping reveals the next button only
 * if the recorder stopped cleanly. Next sends user_id, token, video and cover through UploadFile,
 * the result comes back on the UI thread, and a state of 1 opens PerfectInfoActivity and closes
 * this screen. Pausing stops a running recording.
 */
package com.obbero.concertperformer.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.PerfectInfoActivity;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.util.UploadFile;
import com.obbero.concertperformer.util.Utils;
import com.obbero.device.CameraRecorder;

import java.io.File;
import java.io.IOException;

import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * 录制视频：录制、停止，下一步上传视频和封面，再到完善信息界面。
 * 附加参数 ispk（"isPK" 表示发起PK）原样传给完善信息界面。
 */
public class FFmpegRecorderActivity extends BaseActivity implements View.OnClickListener {
	/** 最长录制时间(毫秒) */
	private static final int MAX_TIME = 60 * 1000;

	private CameraRecorder recorder;
	private Button btnVideo;
	private View btnNext;
	private ProgressBar progressBar;
	/**
	 * Switches the record button between starting and stopping a take.
	 */
	private boolean recording;
	/**
	 * Wall-clock start of the current take, used to work out elapsed time.
	 */
	private long startTime;
	private String ispk;
	private Handler handler = new Handler();

	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			int time = (int) (System.currentTimeMillis() - startTime);
			// The bar's max is MAX_TIME in ms, so 30500 ms elapsed shows as 30500 of 60000, about
			// half.
			progressBar.setProgress(time);
			// Stops at or after 60000 ms, up to about 100 ms late because of the polling step.
			if (time >= MAX_TIME) {
				stopRecord();
			} else {
				handler.postDelayed(this, 100);
			}
		}
	};

	/** 上传结果（工作线程） */
	private UploadFile.OnUploadFileForResultListeners uploadListener = new UploadFile.OnUploadFileForResultListeners() {
		@Override
		public void onResultListener(final String result, final boolean isUploadSuccess) {
			// Hops to the UI thread because the dialog and views touched next may only be used
			// there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onUploaded(result);
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recorder);
		ispk = getIntent().getStringExtra("ispk");

		recorder = new CameraRecorder(new File(Utils.getAppDir(this)));
		SurfaceView preview = new SurfaceView(this);
		((FrameLayout) findViewById(R.id.recorder_surface_parent)).addView(preview);
		recorder.setPreviewDisplay(preview.getHolder());

		btnVideo = (Button) findViewById(R.id.recorder_video);
		btnNext = findViewById(R.id.recorder_next);
		progressBar = (ProgressBar) findViewById(R.id.recorder_progress_progressbar);
		progressBar.setMax(MAX_TIME);
		btnVideo.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		findViewById(R.id.recorder_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recorder_video:
			if (recording) {
				stopRecord();
			} else {
				startRecord();
			}
			break;
		case R.id.recorder_next:
			// No video file means nothing has been recorded yet.
			if (recorder.getVideoFile() == null) {
				ToastUtil.makeShortText(ctx, "请先录制视频");
			} else {
				upload();
			}
			break;
		case R.id.recorder_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void startRecord() {
		recorder.start();
		recording = true;
		startTime = System.currentTimeMillis();
		progressBar.setProgress(0);
		btnVideo.setText("停止");
		// Next is hidden during a take so a half-written file cannot be uploaded.
		btnNext.setVisibility(View.GONE);
		// post runs the first tick on the next loop pass, which sets the bar near 0 and schedules
		// the rest.
		handler.post(progressRunnable);
	}

	private void stopRecord() {
		// Removing the ticks first keeps a queued tick from calling stopRecord a second time.
		handler.removeCallbacks(progressRunnable);
		recording = false;
		// Pressing the same button again calls startRecord for a new take.
		btnVideo.setText("重录");
		try {
			recorder.stop();
			// Reached only when stop succeeds, so a failed take leaves next hidden.
			btnNext.setVisibility(View.VISIBLE);
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.makeShortText(ctx, "录制失败");
		}
	}

	/** 上传视频和封面 */
	private void upload() {
		UserInfo user = UserInfo.instance(this);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("user_id", user.getId());
		builder.addTextBody("token", user.getToken());
		builder.addBinaryBody("video", recorder.getVideoFile());
		builder.addBinaryBody("video_logo", recorder.getCoverFile());
		showWaitDialog();
		UploadFile uploadFile = new UploadFile();
		uploadFile.setListener(uploadListener);
		uploadFile.uploadVideo(this, UrlConfig.ODEUM_UPLOADVIDEO, builder);
	}

	private void onUploaded(String result) {
		dismissDialog();
		// A null result gives an empty Bundle whose state reads 0, so it falls to the failure
		// branch.
		Bundle bundle = result == null ? new Bundle() : ParserFactory.parserUploadVideo(result);
		// The decision follows the parsed state, not the success flag from UploadFile.
		if (bundle.getInt("state") == 1) {
			Intent intent = new Intent(this, PerfectInfoActivity.class);
			// Local paths are passed along with the server's video_id, video and video_logo.
			intent.putExtra("imagePath", recorder.getCoverFile().getAbsolutePath());
			intent.putExtra("videoUrl", recorder.getVideoFile().getAbsolutePath());
			intent.putExtra("ispk", ispk);
			intent.putExtra("video_id", bundle.getString("video_id"));
			intent.putExtra("video", bundle.getString("video"));
			intent.putExtra("video_logo", bundle.getString("video_logo"));
			startActivity(intent);
			finish();
		} else {
			String msg = bundle.getString("message");
			// The server's message is shown when present, otherwise a generic failure text.
			ToastUtil.makeShortText(ctx, TextUtils.isEmpty(msg) ? "上传失败" : msg);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here keeps the recorder from running after the screen leaves the foreground.
		if (recording) {
			stopRecord();
		}
	}
}
