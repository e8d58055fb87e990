/*
 * Lazily configures the shared Universal Image Loader singleton and routes image requests through
 * it. displayImage and get both run init while imageLoader or config is still null, so the loader
 * is configured before the first request. displayImage wraps the caller's listener so each
 * callback reports the ImageView that was passed in. Utils.unbind walks a view tree to stop loads
 * on ImageViewLoading views, and recycle only writes a log line.
 */
package com.fendatra.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.fendatra.util.logging.L;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import fendatra.android.space.R;

/**
 * ImageCache class
 * 
 * Lazily configures the shared ImageLoader. The defaults can be changed with the
 * resources fendatra_max_image_width, fendatra_max_image_height and fendatra_thread_pool_size.
 *  
 *  @example
 *  // The listener could be null
 *  ImageCache.displayImage(image, thumbnail, options, null);
 *
 */

public class ImageCache {
	
	/**
	 * These fallbacks apply when the matching string resource is missing or does not parse as an
	 * int. Width and height cap the bitmaps decoded for the memory cache.
	 */
	private static final int DEFAULT_MAX_WIDTH = 256;
	private static final int DEFAULT_MAX_HEIGHT = 512;
	private static final int DEFAULT_THREAD_POOL_SIZE = 3;

	/**
	 * Both stay null until init runs. init sets imageLoader first and config near the end, so if
	 * init fails partway, config is still null and the next call runs init again.
	 */
	private static ImageLoaderConfiguration config = null;
	private static ImageLoader imageLoader = null;
	

	
	private static void init(Context ctx) {
		imageLoader = ImageLoader.getInstance();
        StorageUtils.getOwnCacheDirectory(ctx, "shushspace/imagecache");

		// Read settings from resources
		int width = DEFAULT_MAX_WIDTH;
		int height = DEFAULT_MAX_HEIGHT;
		int poolSize = DEFAULT_THREAD_POOL_SIZE;
		try {
			// getString throws when the resource is absent and parseInt throws on text such as
			// "300px". Both exceptions are swallowed and width stays 256, while "300" gives 300.
			width = Integer.parseInt(ctx.getResources().getString(R.string.fendatra_max_image_width));
		} catch (Exception e) {
		}
		try {
			height = Integer.parseInt(ctx.getResources().getString(R.string.fendatra_max_image_height));
		} catch (Exception e) {
		}
		try {
			poolSize = Integer.parseInt(ctx.getResources().getString(R.string.fendatra_thread_pool_size));
		} catch (Exception e) {
		}
		// HTTP connection setup (not passed to the image loader)
		final BasicHttpParams http_params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(http_params, false);
		HttpConnectionParams.setConnectionTimeout(http_params, 10000);
		HttpConnectionParams.setSoTimeout(http_params, 10000);
		HttpConnectionParams.setSocketBufferSize(http_params, 8192);
		
		HttpClientParams.setRedirecting(http_params, true);
		HttpProtocolParams.setUserAgent(http_params, "ANDROID-FENDATRA-LOADER");


		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		new ThreadSafeClientConnManager(http_params, schemeRegistry);
        
        // LIFO loads the newest request first, the weak memory cache lets the garbage collector
        // reclaim bitmaps, and only one decoded size per image is kept in memory. RGB_565 uses 2
        // bytes per pixel, so a 256x512 bitmap takes 262,144 bytes.
        config = new ImageLoaderConfiguration.Builder(ctx)
        .memoryCacheExtraOptions(width,height)
        .threadPoolSize(poolSize)
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new WeakMemoryCache())
        .defaultDisplayImageOptions(new DisplayImageOptions.Builder()             
            .cacheOnDisc()               
            .resetViewBeforeLoading()
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build())
        .build();
		imageLoader.init(config);
	}
	
	/**
	 * thumbnail must be non-null, because its application context configures the loader on first
	 * use. With null options the loader uses the default options built in init.
	 */
	public static void displayImage(String image, final ImageView thumbnail, DisplayImageOptions options, final ImageLoadingListener listener) {
		if (imageLoader == null || config == null) {
			init(thumbnail.getContext().getApplicationContext());
		}
		// The wrapper forwards each callback with thumbnail instead of the library's view
		// argument, and does nothing when listener is null.
		imageLoader.displayImage(image, thumbnail, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					if (listener != null) {
						listener.onLoadingStarted(imageUri, thumbnail);
					}								
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if (listener != null) {
						listener.onLoadingFailed(imageUri, thumbnail, failReason);
					}								
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (listener != null) {
						listener.onLoadingComplete(imageUri, thumbnail, loadedImage);
					}								
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					if (listener != null) {
						listener.onLoadingCancelled(imageUri, thumbnail);
					}								
				}
			});
	}
	
	
	
	/**
	 * Uses the same lazy setup as displayImage. ImageViewLoading calls this to reach the loader
	 * and cancel its pending task.
	 */
	public static ImageLoader get(Context ctx) {
		if (imageLoader == null || config == null) {
			init(ctx.getApplicationContext());
		}
		return imageLoader;
	}
	
	public static class Utils {
		/**
		 * Returns how many ImageViewLoading views were found at or below view, counted
		 * recursively. A layout holding two of them and a TextView returns 2, and plain ImageViews
		 * are left untouched.
		 */
		public static int unbind(View view){
			int out = 0;
			if(view instanceof ViewGroup){ //For LinearLayout,RelativeLayout...
				ViewGroup grupo= (ViewGroup)view;
				for(int i=0;i<grupo.getChildCount();i++)
					out+=unbind(grupo.getChildAt(i));
			}else if(view instanceof ImageViewLoading){
				ImageViewLoading imgV = (ImageViewLoading)view;
				// This goes straight to ImageLoader.getInstance() without running init. The
				// pending task is cancelled before the bitmap is cleared, so it does not finish
				// after the clear.
				ImageLoader.getInstance().cancelDisplayTask(imgV);
				imgV.setImageBitmap(null);
				out = 1;
			}
			return out;
		}
	}
	
	public static void recycle(Context context) {
		// With a context, L can create its master logger from resources. Without one, L returns
		// its discarding logger until an earlier call has created the master.
		if (context != null) {
			L.getInstance(context).log("Recycling cache: Not implemented yet");
		} else {
			L.getInstance().log("Recycling cache: Not implemented yet");
		}
	}
	
	
}
