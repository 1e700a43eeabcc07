package com.ixretra.lazyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the placeholder in an ImageView at once and replaces it with the image at a url, fetched off
 * the main thread. A view handed a new url before the old one arrived shows only the new one.
 */
public class ImageLoader {

	private final int placeholder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds the latest url asked for each view; the weak keys let a discarded view be collected.
	 */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	public ImageLoader(Context context, ImageDownloadOptions options, int placeholder) {
		this.placeholder = placeholder;
	}

	public void displayImage(final String url, final ImageView imageView) {
		imageView.setImageResource(placeholder);
		// Replaces any earlier request for this view, so an older download that arrives late is
		// dropped.
		wanted.put(imageView, url);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread; the bitmap is applied only if decoding
						// succeeded and the view still wants this url.
						if (bitmap != null && url.equals(wanted.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			// Any failure, a bad url included, gives null, and the placeholder stays.
			return null;
		}
	}
}
