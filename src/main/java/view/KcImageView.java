/*
 * An ImageView that loads remote images into itself through Universal Image Loader. A static
 * loader is set up with the default configuration the first time any load runs.
 * getDisplayImageOption turns an integer code into a scale type and builds caching options. The
 * placeholder ids the caller passes are replaced by the white color resource for the loading,
 * empty-URI and failure states. The overload with cropRound replaces the loaded image with a round
 * crop scaled to a square of GlobalUtils.WidthImgProfile pixels.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.fenrarel.teegee.R;

import utils.GlobalUtils;

public class KcImageView extends ImageView {

	/**
	 * Private and static, so all instances share one loader, set on the first load.
	 */
	private static ImageLoader imageLoader;

	private void init() {

	}

	public KcImageView(Context context) {
		super(context);
		init();
	}

	public KcImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KcImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void initImageLoader() {
		// Only the first call in the process initializes the loader. Later calls skip the block.
		if (imageLoader == null) {
			// Create global configuration and initialize ImageLoader with this
			// configuration
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getContext()).build();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
		}
	}

	private DisplayImageOptions getDisplayImageOption(int drawable_onLoading,
			int drawable_empty, int drawable_fail, int scaleType) {
		ImageScaleType scale;
		// Maps codes 0 to 4 to NONE, EXACTLY, EXACTLY_STRETCHED, IN_SAMPLE_INT and
		// IN_SAMPLE_POWER_OF_2. Any other value, such as -1 or 7, falls back to NONE.
		switch (scaleType) {
		case 0:
			scale = ImageScaleType.NONE;
			break;
		case 1:
			scale = ImageScaleType.EXACTLY;
			break;
		case 2:
			scale = ImageScaleType.EXACTLY_STRETCHED;
			break;
		case 3:
			scale = ImageScaleType.IN_SAMPLE_INT;
			break;
		case 4:
			scale = ImageScaleType.IN_SAMPLE_POWER_OF_2;
			break;

		default:
			scale = ImageScaleType.NONE;
			break;
		}
		// This overwrites the caller's loading id, and drawable_empty and drawable_fail are never
		// read. All three states therefore show the white color resource, whatever ids are passed.
		drawable_onLoading = getDrawableColor();

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(drawable_onLoading)
				.showImageForEmptyUri(drawable_onLoading)
				.showImageOnFail(drawable_onLoading).cacheInMemory(true)
				.cacheOnDisk(true).handler(new Handler()).imageScaleType(scale)
				.build();

		return options;
	}

	private int getDrawableColor() {
		// Returns the same resource id on every call.
		return R.color.white;
	}

	/**
	 * scaleType takes the codes 0 to 4 described in getDisplayImageOption.
	 */
	public void loardUrlIamge(String url, int drawable_onLoading,
			int drawable_empty, int drawable_fail, int scaleType) {

		// The loader must exist before displayImage below. This call creates it on the first load.
		initImageLoader();
		DisplayImageOptions options = getDisplayImageOption(drawable_onLoading,
				drawable_empty, drawable_fail, scaleType);

		// The listeners do nothing, so the result is whatever the options produce, with white in
		// the loading, empty and failure states.
		imageLoader.displayImage(url, this, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {

					}
				});

	}

	public void loardUrlIamge(String url, int drawable_onLoading, int scaleType) {

		// Passes one placeholder for all three states, though getDisplayImageOption replaces it
		// with white anyway.
		initImageLoader();
		DisplayImageOptions options = getDisplayImageOption(drawable_onLoading,
				drawable_onLoading, drawable_onLoading, scaleType);

		imageLoader.displayImage(url, this, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {

					}
				});

	}

	public void loardUrlIamge(String url, int drawable_onLoading,
			int scaleType, final boolean cropRound) {

		initImageLoader();
		DisplayImageOptions options = getDisplayImageOption(drawable_onLoading,
				drawable_onLoading, drawable_onLoading, scaleType);

		imageLoader.displayImage(url, this, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View iview,
							Bitmap loadedImage) {
						// Runs after the loader has set the image. It crops using half this view's
						// current width, for example 150 for 300 px, then scales to a square of
						// GlobalUtils.WidthImgProfile pixels and replaces the image. Exceptions
						// leave the loaded bitmap shown.
						if (cropRound && loadedImage != null) {
							try {

								Bitmap bmp = RoundedImageView.getCroppedBitmap(
										loadedImage,
										(int) (getWidth() * 0.5f));
								bmp = Bitmap.createScaledBitmap(bmp,
										GlobalUtils.WidthImgProfile,
										GlobalUtils.WidthImgProfile, false);
								setImageBitmap(bmp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {

					}
				});

	}

}
