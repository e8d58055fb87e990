package com.fendatra.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageViewLoading extends ImageView implements ImageLoadingListener {

	DisplayImageOptions options = null;
	String mUrl = null;
	private ImageLoadingListener mListener;
	

	public ImageViewLoading(Context context) {
		super(context);
		init();
	}
	public ImageViewLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ImageViewLoading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {

	}

	public void setDisplayOptions(DisplayImageOptions options) {
		this.options = options;
	}
	
	/**
	 * Loads the image only if the url is different from the current one,
	 * without stopping the current loading and without the display options.
	 * @param url The image url.
	 */
	public boolean setImageDrawableWithoutRefresh(String url) {
		// The same url returns false without touching the loader. A null url is always passed on.
		if (mUrl != null && (url != null && url.equals(mUrl))) {
			return false;
		}
		// mUrl is set before loading, with no stopLoading. The options are null, so those from
		// setDisplayOptions are not used.
		mUrl = url;
		
		ImageCache.displayImage(url, this, null, this);
		return true;
	}

	/**
	 * Return the current url
	 * @return The url.
	 */
	public String getUrl() {
		return this.mUrl;
	}
	

	/**
	 * It stops any previous loading. Use reload() to reload
	 * the image.
	 * @param url The image url.
	 */
	public boolean setImageDrawable(String url) {
		return setImageDrawable(url,true);
	} 
	/**
	 * It stops any previous loading. Use reload() to reload
	 * the image.
	 * @param url The image url.
	 */
	public boolean setImageDrawable(String url, boolean checkSame) {
		// checkSame false, as in reload(), loads again even for the same url.
		if (checkSame && mUrl != null && (url != null && url.equals(mUrl))) {
			return false;
		}
		// stopLoading clears mUrl, so it must run before mUrl is set below. Reversing the two
		// would leave mUrl null after a load.
		stopLoading();

		ImageCache.displayImage(url, this, options, this);
		mUrl = url;
		return true;
		
	} 

	public void stopLoading() {
		// With mUrl cleared, a later setImageDrawable with the old url loads it again.
		// ImageCache.get sets up the loader if needed.
		this.mUrl = null;
		// Cancel any previous loading task
		ImageCache.get(this.getContext()).cancelDisplayTask(this);
		// Clear the current image
		this.setImageBitmap(null);
	}

	public void setListener(ImageLoadingListener listener) {
		this.mListener = listener;
	}
	
	
	/**
	 * Events arrive here because this view passes itself as listener. They are forwarded only when
	 * setListener was given a listener.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (mListener != null) mListener.onLoadingStarted(imageUri, view);
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (mListener != null) mListener.onLoadingFailed(imageUri, view, failReason);
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (mListener != null) mListener.onLoadingComplete(imageUri, view, loadedImage);
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (mListener != null) mListener.onLoadingCancelled(imageUri, view);
	}	
	
	public void refresh() {
		// Loads mUrl again without cancelling or clearing the current image and without the
		// display options.
		ImageCache.displayImage(mUrl, this, null, this);
	}
	/**
	 * Force the reload of the current image. Previous image
	 * is discarded, then. 
	 */
	public void reload() {
		// checkSame false forces a new load, and stopLoading clears the image first.
		setImageDrawable(mUrl,false);
	}
	
	
}
