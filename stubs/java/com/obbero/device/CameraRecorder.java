// Stand-in for the camera and video encoder (the device) behind video.FFmpegRecorderActivity: no
// camera, no encoding. Recording between start() and stop() writes a small placeholder MP4 (an ftyp
// box and an mdat of filler bytes, not a playable video) and a solid-colour JPEG cover into dir.
package com.obbero.device;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraRecorder {
	private final File dir;
	private long startTime;
	private File videoFile;
	private File coverFile;

	public CameraRecorder(File dir) {
		this.dir = dir;
	}

	/** The preview surface; this stand-in draws nothing on it. */
	public void setPreviewDisplay(SurfaceHolder holder) {
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

	/** Ends the recording and writes its video and cover files. */
	public void stop() throws IOException {
		String name = "video_" + startTime;
		dir.mkdirs();
		videoFile = new File(dir, name + ".mp4");
		byte[] data = new byte[512];
		byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
				'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 1, (byte) 0xe8, 'm', 'd', 'a', 't'};
		System.arraycopy(head, 0, data, 0, head.length);
		FileOutputStream out = new FileOutputStream(videoFile);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		coverFile = new File(dir, name + ".jpg");
		Bitmap cover = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		cover.eraseColor(0xFF3A6E8F);
		out = new FileOutputStream(coverFile);
		try {
			cover.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
			cover.recycle();
		}
	}

	public File getVideoFile() {
		return videoFile;
	}

	public File getCoverFile() {
		return coverFile;
	}
}
