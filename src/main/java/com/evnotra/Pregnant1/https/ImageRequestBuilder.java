/*
 * Fluent wrapper over Universal Image Loader: each setter changes one DisplayImageOptions.Builder
 * or the source URL and returns this. into builds the options at call time and hands URL, view and
 * options to the global ImageLoader. Defaults cache in memory and on disk and decode as RGB_565.
 */
package com.evnotra.Pregnant1.https;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evnotra.Pregnant1.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;

/**
 * 图片加载器
 */
public class ImageRequestBuilder {
	/**
	 * Empty until url, file or resource sets it, so into then shows the empty-URI image if one is
	 * set.
	 */
	private String url = "";
	private DisplayImageOptions.Builder options;

	private ImageRequestBuilder() {
		options = new DisplayImageOptions.Builder();
		options.cacheInMemory(true).cacheOnDisk(true); // 默认缓存内存、磁盘
		// RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888 and has no alpha: a 1000x1000
		// image needs about 2 MB instead of 4 MB.
		options.bitmapConfig(Bitmap.Config.RGB_565);
	}

	public static ImageRequestBuilder create(Context context) {
		return new ImageRequestBuilder();
	}

	// 设置网络 url
	public ImageRequestBuilder url(String url) {
		this.url = url;
		return this;
	}

	// 设置图片资源id
	public ImageRequestBuilder resource(int resId) {
		// Clearing the url makes the load an empty-URI case that shows resId; a later url or file
		// call sets a source again.
		this.url = "";
		options.showImageForEmptyUri(resId);
		return this;
	}

	// 设置本地文件路径
	public ImageRequestBuilder file(File file) {
		// For example, /sdcard/a.jpg becomes file:/sdcard/a.jpg, which the loader reads from disk.
		this.url = file.toURI().toString();
		return this;
	}

	// 设置是否缓存在内存
	public ImageRequestBuilder cacheInMemory(boolean cacheInMemory) {
		options.cacheInMemory(cacheInMemory);
		return this;
	}

	// 设置是否缓存在磁盘
	public ImageRequestBuilder cacheOnDisk(boolean cacheOnDisk) {
		options.cacheOnDisk(cacheOnDisk);
		return this;
	}

	// 完全按照此取样和裁剪坐标完全从源图像加载
	public ImageRequestBuilder exactlyScale() {
		options.imageScaleType(ImageScaleType.EXACTLY);
		return this;
	}

	// 设置图片下载期间显示的图片的 Id
	public ImageRequestBuilder loadingImage(int loadingImage) {
		options.showImageOnLoading(loadingImage);
		return this;
	}

	// 设置图片下载期间显示的图片
	public ImageRequestBuilder loadingDrawable(Drawable loadingDrawable) {
		options.showImageOnLoading(loadingDrawable);
		return this;
	}

	// 设置 uri 为空或是错误的时候显示的图片 id
	public ImageRequestBuilder emptyImage(int u) {
		options.showImageForEmptyUri(u);
		return this;
	}

	// 设置 uri 为空或是错误的时候显示的图片
	public ImageRequestBuilder emptyDrawable(Drawable u) {
		options.showImageForEmptyUri(u);
		return this;
	}

	// 设置图片加载失败显示的图片 id
	public ImageRequestBuilder failImage(int failImageId) {
		options.showImageOnFail(failImageId);
		return this;
	}

	// 设置图片加载失败显示的图片
	public ImageRequestBuilder failDrawable(Drawable failDrawable) {
		options.showImageOnFail(failDrawable);
		return this;
	}

	// 重置大小
	public ImageRequestBuilder resize(final int width, final int height) {
		// The options hold one post-processor, so resize and processor replace each other and the
		// last call wins.
		options.postProcessor(new BitmapProcessor() {
			@Override public Bitmap process(Bitmap bitmap) {
				return BitmapUtil.scaleBitmap(bitmap, width, height, true);
			}
		});
		return this;
	}

	// 设置图片处理器
	public ImageRequestBuilder processor(BitmapProcessor processor) {
		options.postProcessor(processor);
		return this;
	}

	// loading
	public void into(ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options.build());
	}

	// listener
	public void into(ImageView imageView, ImageLoadingListener listener) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options.build(), listener);
	}
}
