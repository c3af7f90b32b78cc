/*
 * Uploads the images on a new background thread and reports the result on the main thread through
 * OnUploadListener.
 */
package com.evnotra.Pregnant1.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子图片上传：在后台线程逐张上传，全部成功后把[img]标签拼成的文本交给uploadSuccess，任何一张失败则uploadFailure
 */
public class BBSImageUploadHelper {

	public interface OnUploadListener {
		void uploadSuccess(String url);

		void uploadFailure();
	}

	public void upload(final List<String> paths, final OnUploadListener listener) {
		// The handler is bound to the main looper, so the listener always runs on the UI thread,
		// whatever thread calls upload.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The uploader gets a copy of paths, so it cannot change the caller's list.
				ArrayList<String> urls = ImageUploadUtil.uploadImages(new ArrayList<String>(paths));
				// Success needs one URL for every path: a null result or a short list, such as 2
				// URLs for 3 paths, counts as failure.
				final boolean success = urls != null && urls.size() == paths.size();
				final StringBuilder text = new StringBuilder();
				if (success) {
					for (String url : urls) {
						// The tags are joined with no separator, in the order the uploader
						// returned them.
						text.append("[img]").append(url).append("[/img]");
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							listener.uploadSuccess(text.toString());
						} else {
							listener.uploadFailure();
						}
					}
				});
			}
		}).start();
	}
}
