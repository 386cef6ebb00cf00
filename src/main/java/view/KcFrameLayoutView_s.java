package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.fenrarel.teegee.R;

/**
 * Inflates a frame with an image, a circular progress bar and a number label from its own layout,
 * and loads remote images into the image through Universal Image Loader. A static loader field,
 * separate from the other frame class's field, is set up lazily with the default configuration.
 * The unsized loadUrl stretches the image to the view's exact size. The sized overloads scale to w
 * by h and can apply a round crop after loading. Every load hides the label and uses one
 * placeholder for all three states.
 */
public class KcFrameLayoutView_s extends FrameLayout {
	private ImageView img;
	private View root;
	private CircularProgressBar progressBar;
	private TextView txtNum;
	/**
	 * Shared by all instances of this class. It is filled the first time initImageLoader finds it
	 * null.
	 */
	public static ImageLoader imageLoader;

	private final boolean isDebug = false;

	public KcFrameLayoutView_s(Context context) {
		super(context);
		init();
	}

	public KcFrameLayoutView_s(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KcFrameLayoutView_s(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		try {
			// Attaching to this frame makes inflate return the frame itself as root.
			root = inflate(getContext(), R.layout.kc_framelayout_s, this);
		} catch (Throwable e) {
			// The fallback layout is never added to this frame. It is only searched for the child
			// views below.
			root = LayoutInflater.from(getContext()).inflate(
					R.layout.kc_framelayout_s, null);
		}
		img = (ImageView) root.findViewById(R.id.img2);
		progressBar = (CircularProgressBar) root
				.findViewById(R.id.progressBar);
		txtNum = (TextView) root.findViewById(R.id.textView1);

		// Hidden from the start. Only callers using getProgressBar can show it again.
		progressBar.setVisibility(View.GONE);
		initImageLoader();
	}

	private void initImageLoader() {
		// Only the first call in the process builds the configuration and initializes the loader.
		if (imageLoader == null) {
			// Create global configuration and initialize ImageLoader with this
			// configuration
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getContext()).build();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
		}
	}

	public ImageView getImageView() {
		return img;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	private void loadUrlImage(final String url, int drawable_onLoading,
			int drawable_empty, int drawable_fail) {
		txtNum.setVisibility(View.GONE);

		// EXACTLY_STRETCHED decodes the image to fill the target view's size, enlarging it if it
		// is smaller. The new Handler needs a thread with a looper.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(drawable_onLoading)
				.showImageForEmptyUri(drawable_empty)
				.showImageOnFail(drawable_fail).cacheInMemory(true)
				.cacheOnDisk(true).handler(new Handler())
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		initImageLoader();
		imageLoader.displayImage(url, img, options,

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

	private void loadUrlImage(final String url, int drawable_onLoading,
			int drawable_empty, int drawable_fail, final int w, final int h,
			final boolean crop) {
		txtNum.setVisibility(View.GONE);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(drawable_onLoading)
				.showImageForEmptyUri(drawable_empty)
				.showImageOnFail(drawable_fail).cacheInMemory(true)
				.cacheOnDisk(true).handler(new Handler())
				.imageScaleType(ImageScaleType.NONE)
				.postProcessor(new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap bmp) {
						// Forces exactly w by h without filtering. For example, 640x480 with w=120
						// and h=120 gives 120x120, with the aspect ratio lost.
						return Bitmap.createScaledBitmap(bmp, w, h, false);
					}
				}).build();
		initImageLoader();
		imageLoader.displayImage(url, img, options,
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
						// Crops using half the image view's current width, for example 90 for 180
						// px, then rescales to w by h and replaces what the loader set. A view
						// width of zero gives 0. Exceptions are printed and leave the loaded image
						// in place.
						if (crop && loadedImage != null) {
							try {

								Bitmap bmp = RoundedImageView.getCroppedBitmap(
										loadedImage,
										(int) (img.getWidth() * 0.5f));
								bmp = Bitmap.createScaledBitmap(bmp, w, h,
										false);
								img.setImageBitmap(bmp);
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

	public void loadUrl(final String url, int drawable_onLoading) {
		// The single placeholder covers the loading, empty-URI and failure states.
		loadUrlImage(url, drawable_onLoading, drawable_onLoading,
				drawable_onLoading);
	}

	public void loadUrl(final String url, int drawable_onLoading, int w, int h) {
		// Sized load with no round crop.
		loadUrlImage(url, drawable_onLoading, drawable_onLoading,
				drawable_onLoading, w, h, false);
	}

	public void loadUrl(final String url, int drawable_onLoading, int w, int h,
			boolean crop) {
		loadUrlImage(url, drawable_onLoading, drawable_onLoading,
				drawable_onLoading, w, h, crop);
	}

}
