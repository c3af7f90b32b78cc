/*
 * Helpers that scale, rotate, crop and invert bitmaps, and that decode images from files or
 * resources at reduced size. File decoding reads the bounds first, turns them into a sample size
 * through computeSampleSize and calculateInSampleSize, and then decodes again, optionally
 * re-encoding as JPEG. Methods with a recycle flag, and rotateBitmapIfLandscape, free the source
 * only when a different bitmap came back.
 */
package com.evnotra.Pregnant1.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.annotation.Nonnull;

public final class BitmapUtil {

	/**
	 * 缩放图片
	 * 
	 * @param bitmap  原始图片
	 * @param newWidth 新图片宽度
	 * @param newHeight 新图片高度
	 * @return 新图片Bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight, boolean recycle) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();

		// The two factors are independent, so the aspect ratio changes unless the proportions
		// match; e.g. 200x100 to 100x100 gives factors 0.5 and 1.0.
		matrix.postScale((float) newWidth / width, (float) newHeight / height);

		Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);

		if (recycle && newbitmap != bitmap) {
			bitmap.recycle();
		}
		return newbitmap;
	}

	public static int calculateInSampleSize(BitmapFactory.Options op, int reqWidth, int reqHeight) {
		final int radio = computeSampleSize(op, reqWidth, reqHeight);
		int roundedRatio = 1;

		// Small ratios round up to a power of two, e.g. 5 steps through 1, 2, 4 to 8; larger ones
		// round up to a multiple of eight, e.g. 13 gives (13 + 7) / 8 * 8 = 16.
		if (radio <= 8) {
			// 找出不小于Radio的最小的2的次方数
			while (roundedRatio < radio) {
				roundedRatio <<= 1;
			}
		} else {
			// 找出不小于Radio的最小的8的倍数
			final int SIZE_MULTIPLE = 8;
			roundedRatio = (radio + SIZE_MULTIPLE - 1) / SIZE_MULTIPLE * SIZE_MULTIPLE;
		}
		return roundedRatio;
	}

	/**
	 * 按像素总数上限(reqHeight)和目标边长(reqWidth)估算采样比例，参数为-1时表示不限制
	 */
	private static int computeSampleSize(BitmapFactory.Options op, int reqWidth, int reqHeight) {
		// reqHeight acts as a cap on the pixel count here: a 4000x3000 image with reqHeight
		// 1,000,000 gives 12,000,000 / 1,000,000 = 12, whose square root rounds up to 4 below.
		final double initialSize = ((double) op.outWidth * op.outHeight) / (reqHeight);
		// With reqWidth set, this is the smaller of the two per-side ratios, e.g. 4000x3000 with
		// reqWidth 500 gives min(8, 6) = 6; with reqWidth -1 it is 128.
		final int maxWidth = reqWidth == -1 ? 128 : (int) Math.min(Math.floor(((double) op.outWidth)
				/ reqWidth), Math.floor(((double) op.outHeight) / reqWidth));

		int roundedSize;
		if (reqHeight == -1) {
			roundedSize = 1;
		} else {
			roundedSize = (int) Math.ceil(Math.sqrt(initialSize));
		}

		// The per-side ratio replaces the pixel-based size only when it is at least as large, e.g.
		// 6 wins over 4. With reqWidth 1000 the ratio min(4, 3) = 3 loses, so 4 is kept. With both
		// limits -1 the result is 1.
		if (maxWidth >= roundedSize) {
			if (reqHeight == -1 && reqWidth == -1) {
				roundedSize = 1;
			} else if (reqWidth != -1) {
				roundedSize = maxWidth;
			}
		}
		return roundedSize;
	}
	
	/**
	 * 横向图片旋转90度为竖向，否则复制一份原图。
	 */
	public static Bitmap rotateBitmapIfLandscape(Bitmap image) {
		int degree = 0;
		if (image.getHeight() < image.getWidth()) {
			degree = 90;
		}
		
		Bitmap rotateImage;
		if (degree != 0) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			rotateImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m,
					true);
		} else {
			// Portrait images get a same-size copy; the check below recycles the source only if a
			// different bitmap object was returned.
			rotateImage = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), true);
		}
		
		if (image != rotateImage) {
			image.recycle();
		}
		
		return rotateImage;
	}
	
	/**
	 * 直接加载原始图片
	 * 
	 * @param filePath
	 *            图片本机路径
	 * @return Bitmap对象，如果失败，返回null
	 */
	public static Bitmap decodeFile(String filePath) {
		Bitmap b = null;
		try {
			b = BitmapFactory.decodeFile(filePath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			b = null;
		}
		return b;
	}
	
	/**
	 * 对一个现有的文件进行处理 利用系统提供的inSampleSize参数进行缩放到指定宽高，不影响图像质量，但无法精确调整
	 * 
	 * @param filePath
	 *            文件路径
	 * @param imageWidth
	 *            目标宽度
	 * @param imageHeight
	 *            目标高度
	 * @return Bitmap 返回的有可能是倍数不对的缩略图
	 */
	public static Bitmap decodeSampledFile(String filePath, int imageWidth, int imageHeight) {
		return decodeSampledFileWithQuality(filePath, imageWidth, imageHeight, 100);
	}

	/**
	 * 按采样比例加载图片，压缩质量不为100时再按JPEG质量重新压缩，影响图像质量
	 * 
	 * @param filePath
	 *            文件路径
	 * @param imageWidth
	 *            目标宽度
	 * @param imageHeight
	 *            目标高度
	 * @param quality
	 *            压缩质量
	 * @return Bitmap 返回的图片宽高不一定等于目标值，内存不足时返回null
	 */
	public static Bitmap decodeSampledFileWithQuality(String filePath, int imageWidth, int imageHeight,
			int quality) {
		Bitmap compressedBmp = null;
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, op);// 此时返回的bitmap为null
		// imageWidth and imageHeight go through as reqWidth and reqHeight, so imageHeight is used
		// as the pixel-count cap described at computeSampleSize.
		op.inSampleSize = calculateInSampleSize(op, imageWidth, imageHeight);
		Logger2.debug("test4","op.inSampleSize: "+op.inSampleSize);
		op.inJustDecodeBounds = false;
		compressedBmp = BitmapFactory.decodeFile(filePath, op);
		// Quality 100 skips the JPEG round trip; any other value encodes and decodes once more,
		// which lowers quality but keeps the sampled dimensions.
		if (compressedBmp != null && quality != 100) {// 压缩质量不等于100时按质量重新压缩
			try {
				// 压缩后解码图片
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				compressedBmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
				ByteArrayInputStream isBm = new ByteArrayInputStream(out.toByteArray());// 把压缩后的数据out存放入ByteArrayInputStream中
				compressedBmp = BitmapFactory.decodeStream(isBm);// 把ByteArrayInputStream数据生成图片
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				compressedBmp = null;
			}
		}
		return compressedBmp;
	}

	/**
	 * 从drawable资源加载图片
	 * 
	 * @param resId
	 *              drawable资源id
	 * @param reqWidth
	 *              加载图片的期望宽度
	 * @param reqHeight
	 *              加载图片的期望高度
	 */
	public static Bitmap decodeSampledResource(Context context, int resId, int reqWidth, int reqHeight) {

		// 先解码得到原始图片的宽高
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; //设置为true，不将图片载入内存，仅得到宽高
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeResource(context.getResources(), resId, options);

		// 取宽、高缩放比例中较大者
		int widthRatio = options.outWidth / reqWidth;
		int heightRatio = options.outHeight / reqHeight;
		// Integer division, e.g. a 1000x800 resource with 300x300 requested gives 3 and 2, so
		// inSampleSize is 3; a ratio of 0 or 1 leaves the image at full size.
		options.inSampleSize = widthRatio <= heightRatio ? heightRatio : widthRatio;
		// 然后再根据inSampleSize进行图片的加载
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	public static byte[] toPngBytes(Bitmap bp) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bp.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}
	
	/**
	 * 颜色反转(黑色变白色,白色变黑色)
	 */
	public static Bitmap invertColors(Bitmap bitmap) {
		int width = bitmap.getWidth(); // 获取位图的宽
		int height = bitmap.getHeight(); // 获取位图的高
		int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// Bitwise NOT flips the alpha byte too, so the OR with 0xff000000 makes every
				// pixel opaque; e.g. white 0xFFFFFFFF becomes 0x00000000 and then black
				// 0xFF000000.
				pixels[width * i + j] = (0xff000000 | (~pixels[width * i + j]));
				// 对每一点的色值取反,并将透明度设为不透明
			}
		}

		Bitmap bm = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		return bm;
	}
	
	/**
	 * 裁剪图片,将图片从中心裁剪。图片尺寸不够时,保持原尺寸
	 * @param bitmap 原图片
	 * @param newWidth 新图片宽度
	 * @param newHeight 新图片高度
	 * @param recycle 裁剪后是否回收源图片
	 * @return 新图片
	 */
	public static Bitmap cropCenter(@Nonnull Bitmap bitmap,int newWidth,int newHeight,boolean recycle){
		int top = 0;
		int left = 0;
		Bitmap croped = bitmap;

		// Nothing happens unless at least one side exceeds its target. Each offset is then clamped
		// at 0, e.g. 100x300 into 200x200 gives left 0, top 50 and a 100x200 result.
		if (croped.getHeight() > newHeight || croped.getWidth() > newWidth) {
			top = (croped.getHeight() - newHeight) / 2;
			if (top <= 0)
				top = 0;
			
			left = (croped.getWidth() - newWidth) / 2;
			if (left <= 0)
				left = 0;
			
			// 从中心裁剪
			croped = Bitmap.createBitmap(bitmap, left, top, Math.min(newWidth, bitmap.getWidth()),
					Math.min(newHeight, bitmap.getHeight()));

			if (recycle && croped != bitmap) {
				bitmap.recycle();
			}
		}
		return croped;
	}
}
