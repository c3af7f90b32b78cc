/*
 * Offers a two-button dialog that starts either the camera or the system gallery, then turns the
 * results from the host's onActivityResult into a local image path. Request codes tie the steps
 * together: 3023 for the camera, 3022 for the gallery, 3024 for cropping and 3021 for the in-app
 * album. takePhoto stores the capture file's path in photoPath, so a camera result only yields a
 * path after takePhoto has run on this same instance. With cropping enabled, a camera result, or a
 * gallery result below SDK 23, starts a crop and returns null. The path then comes with the later
 * 3024 result.
 */
package com.evnotra.Pregnant1.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.fragments.dialog.CommonDialogFragment;
import com.evnotra.Pregnant1.imageselector.AlbumActivity;

import java.io.File;

public class ImagePicker {
	private CommonDialogFragment dialog = null;
	private FragmentActivity activity = null;
	private String photoPath = null;
	/**
	 * Decides whether camera results, and gallery results below SDK 23, go through the crop step
	 * before a path is returned.
	 */
	private boolean cropEnabled = false;	//是否启用裁剪
	public ImagePicker(FragmentActivity activity) {
		this.activity = activity;
		initDialog(activity);
	}
	
	private void initDialog(FragmentActivity activity) {
		dialog = new CommonDialogFragment();
		dialog.setCancelable(true);
		dialog.setMessage("请选择照片")
		.setCartoonPic(0)
		.setLeftButtonText("摄像头拍照")
		.setRightButtonText("从相册中选取")
		.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
			
			@Override
			public void onButtonClick(CommonDialogFragment dialog, boolean isLeftButton) {
				if (!isLeftButton) {
					pickFromGallery();
				} else {
					takePhoto();
				}
			}
		});
	}

	public void setCropEnabled(boolean cropEnabled) {
		this.cropEnabled = cropEnabled;
	}

	/**
	 * 显示选择图片的dialog
	 */
	public void showDialog() {
		CommonUtils.showDialog(activity, dialog, "setTakePhotoDialog");
	}
	
	/**
	 * The 3021 code from openAlbum is not included, so album results get no cancel toast and fall
	 * to the default branch below.
	 */
	public static boolean isPickRequest(final int requestCode) {
		return (requestCode == 3023
				|| requestCode == 3022
				|| requestCode == 3024);
	}
	
	/**
	 * 需要在Activity的onActivityResult中调用，用于处理拍照、相册选图、裁剪的结果。
	 * @return 返回图片路径，裁剪成功或拍照成功后返回。
	 */
	public String handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		String imgStr = null;
		if (isPickRequest(requestCode)) {
			// 0 is Activity.RESULT_CANCELED; after the toast, the check below returns null.
			if (resultCode == 0) {
				DialogUtil.showToastRes(activity, R.string.image_cancle);
			}
		}
		
		if (Activity.RESULT_OK != resultCode) {
			return imgStr;
		}

		Bundle extras;
		Bitmap bitmap;
		switch (requestCode) {
		case 3023:	// 拍照
			try {
				// If takePhoto never ran on this instance, photoPath is null and new File throws;
				// the catch logs this and null is returned.
				if (cropEnabled) {
					cropImage(Uri.fromFile(new File(photoPath))); 
				} else {
					imgStr = photoPath;
				}
			} catch (Exception e) {
				System.err.println("take photo is error. ==> " + e.toString());
			}
			break;
		case 3022:	// 相册选图
			if (data != null) {
				// From SDK 23 up, a gallery result skips cropping even when it is enabled and is
				// resolved to a path directly.
				if (cropEnabled && DeviceUtils.getSdkVersion() < 23) {
					cropImage(data.getData());
				} else {
					if (data.getData() != null) {	//选取图片或者用户从相册中选取的图片，是有data数据的，而相机获取的图片，没有data。
						imgStr = ImageFileUtil.getFilePathFromUri(activity, data.getData());
					} else {
						extras = data.getExtras();
						// This fallback covers results that carry a bitmap in extras instead of a
						// Uri. The bitmap is saved in the app image folder under a
						// millisecond-timestamp name and then recycled.
						bitmap = (Bitmap) extras.get("data");

						imgStr = AvatarUtil.saveBitmapInDir(AppStorage.getImageFolder().getAbsolutePath() + File.separator, System.currentTimeMillis() + ".jpg", bitmap);
						
						bitmap.recycle();
					}
				}
			} else {
				DialogUtil.showToastRes(activity, R.string.image_nodata);
			}
			break;
		case 3024:	// 裁剪
			extras = data.getExtras();
			Uri uri = data.getData();
			// From SDK 23, when a result Uri is present, the cropped file is resolved from it;
			// otherwise the bitmap in extras is saved as in the gallery fallback.
			if (DeviceUtils.getSdkVersion() >= 23 && uri != null) {
				// 从返回的Uri获取裁剪后的图片路径
				imgStr = ImageFileUtil.getFilePathFromUri(activity, uri);
			} else {
				// 从extras中取裁剪后的bitmap并保存
				bitmap = extras.getParcelable("data");
				if (bitmap != null) {	
					imgStr = AvatarUtil.saveBitmapInDir(AppStorage.getImageFolder().getAbsolutePath() + File.separator , System.currentTimeMillis() + ".jpg", bitmap);
					bitmap.recycle();
				} else {
					 DialogUtil.showToastRes(activity, R.string.image_nodata);
				}
			}
			break;
		default:
			break;
		}
		
		return imgStr;
	}
	
	/**
	 * 调用系统自带裁剪图片
	 */
	public void cropImage(Uri uri) {
		// 获取系统自带包含裁剪的程序
		if (uri != null) {
			// Asks for a 1:1 crop of 120dp per side. return-data puts the bitmap in extras under
			// "data", and case 3024 reads it there below SDK 23 or without a result Uri.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");

			// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
			intent.putExtra("crop", "true");

			// aspectX aspectY是裁剪框宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			// outputX outputY 是裁剪后图片的宽高
			intent.putExtra("outputX", DensityUtil.dpToPx(activity, 120.0F));
			intent.putExtra("outputY", DensityUtil.dpToPx(activity, 120.0F));
			intent.putExtra("return-data", true);
			// The crop result comes back to handleActivityResult with code 3024.
			activity.startActivityForResult(intent, 3024);
		}
	}
	
	/***
	 *	从相册中选取图片
	 */
	public void pickFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");

			// If no app handles the intent, the exception is swallowed and nothing else happens;
			// takePhoto and openAlbum do the same.
			activity.startActivityForResult(intent, 3022);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	/***
	 *	拍照获取图片
	 */
	public void takePhoto() {
		// A millisecond timestamp names the file, so each capture gets a new file in the app image
		// folder.
		photoPath = AppStorage.getImageFolder().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
		File photoFile = new File(photoPath);
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to this file and returns no data, which is why the
			// path is kept in photoPath.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			activity.startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	/**
	 * 调用相册浏览图片（带预览功能）
	 */
	public void openAlbum() {
		try {
			Intent intent = new Intent();
			intent.setClass(activity, AlbumActivity.class);
			activity.startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
		}
	}
}
