/*
 * Fetches a resource with an HTTP GET through the libGDX Net module and hands the result to a
 * GBDownloadListener as text, raw bytes or a decoded Texture. The download methods return at once,
 * and the response listener then checks the status. On 200 it reads the body and posts the caching
 * and delivery callbacks to the application thread with Gdx.app.postRunnable. Non-200 statuses and
 * transport failures call downloadFailed directly from the response listener instead. A null
 * listener is allowed, since each callback is guarded.
 */
package com.gartelix.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * A class to download both images and text data file.
 * 
 * Allows the customization of the download procedure and its response.
 *
 */
public class GBDownloader {
	/**
	 * When false, log drops every message; both constructors and setLog write it.
	 */
	private boolean enableLog = false;	

	/**
	 * Selects how a 200 response body is read and which listener callback receives it; IMAGE
	 * shares its branch with the default case.
	 */
	public enum GBDownloadContent {
		TEXT,
		IMAGE,
		LARGE,
	}
	
	public GBDownloader(boolean isLog) {
		setLog(isLog);
	}
	
	public GBDownloader() {
		this(false);
	}

	/**
	 * The three helpers only fix the content type; url and name are joined as in download.
	 */
	public void downloadText(final String url, final String name, final GBDownloadListener downloadListener) {
		download(url, name, GBDownloadContent.TEXT, downloadListener);
	}

	public void downloadImage(final String url, final String name, final GBDownloadListener downloadListener) {
		download(url, name, GBDownloadContent.IMAGE, downloadListener);
	}

	public void downloadLargeFile(final String url, final String name, final GBDownloadListener downloadListener) {
		download(url, name, GBDownloadContent.LARGE, downloadListener);
	}
	
	/**
	 * The uri is plain concatenation with no separator added, so url "files/" and name "a.png"
	 * give "files/a.png", while url "files" gives "filesa.png". The name is also the key passed to
	 * doCaching and failedToCache, and downloadFailed receives the full uri.
	 */
	public void download(final String url, final String name, final GBDownloadContent contentType, final GBDownloadListener downloadListener) {
		final String uri = url + name;
		log("trying to download " + uri);
		String httpMethod = Net.HttpMethods.GET;
        String httpContent = null;
        Net.HttpRequest request  = new Net.HttpRequest(httpMethod);
        request.setUrl(uri);
        // A GET carries no body, so the content is left null.
        request.setContent(httpContent);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

        	@Override
        	public void handleHttpResponse(Net.HttpResponse httpResponse) {
                     int statusCode = httpResponse.getStatus().getStatusCode();
                          
                     log("HTTP Request status: " + statusCode + " for " + name);
                          
                     // Only exactly 200 counts as success; any other code, including other 2xx
                     // ones such as 204, goes to downloadFailed.
                     if(statusCode==200){
	                    	switch(contentType){
	                    		case TEXT:
	                    			// The body is read here, on the response callback, and the
	                    			// posted runnable only captures the finished string.
	                    			final String downloadedText = httpResponse.getResultAsString();
		                           	
		                            Gdx.app.postRunnable(new Runnable() {
		                     			@Override
		                     			public void run() {
		                     				log("postRunnable \n" + downloadedText);
		                     				
			                     			// Caching runs before delivery, and an exception from
			                     			// doCaching is turned into failedToCache;
			                     			// downloadedText is still called afterwards whatever
			                     			// the caching outcome.
			                     			if(downloadListener!=null) {
			                     				try{
			                     					downloadListener.doCaching(name, downloadedText);
			                     				}catch (Exception e) {
			                     					log("Failed to cache the file: " + name);
			                     					downloadListener.failedToCache(name);
												}
		                     				}
		                     				
			                     			if(downloadListener!=null) {
					                            downloadListener.downloadedText(downloadedText);
			                     			}
		                     			}
		                     		});
		                     		
		                    		break;
		                    	case LARGE:
		                    		// Posted runnables run in posting order, so this message is
		                    		// logged before the one written after the bytes are read.
		                    		Gdx.app.postRunnable(new Runnable() {
		                     			@Override
		                     			public void run() {
		                     				log("Retrieving large file..." + name);
		                     			}
		                     		});
		                    		
		                    		// getResult holds the whole body in memory as one array; this
		                    		// branch makes no doCaching call.
		                    		final byte[] rawFileBytes = httpResponse.getResult();
		                    		Gdx.app.postRunnable(new Runnable() {
		                     			@Override
		                     			public void run() {
		                     				log("Retrieved large file: " + rawFileBytes.length);

		                     				if(downloadListener!=null) {
					                            downloadListener.downloadedLarge(rawFileBytes);
			                     			}
		                     			}
		                     		});
		
		                    		break;
		                    	case IMAGE:
		                    	default:
		                    		
		                     		final byte[] rawImageBytes = httpResponse.getResult();
		                     		Gdx.app.postRunnable(new Runnable() {
		                     			@Override
		                     			public void run() {
		                     				if(downloadListener!=null) {
			                     				try{
			                     					downloadListener.doCaching(name, rawImageBytes);
			                     				}catch (Exception e) {
			                     					log("Failed to cache the file: " + name);
			                     					downloadListener.failedToCache(name);
												}
		                     				}
		                     				
                                            // Pixmap and Texture creation need the GL context,
                                            // which is why they run inside the posted runnable.
                                            // Caching is attempted first, so it sees the raw bytes
                                            // even if they do not decode; then the download fails.
                                            Pixmap pixmap;
                                            try{
                                            	pixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
                                            }catch (Exception e) {
                                            	if(downloadListener!=null) {
                                            		downloadListener.downloadFailed(uri);
                                            	}
                                            	return;
                                            }
                                            // The Texture takes the pixel data, so the Pixmap is
                                            // disposed right after; the Texture itself is not
                                            // disposed here and goes to downloadedImage.
                                            Texture texture = new Texture(pixmap);
                                            pixmap.dispose();
                                            log("texture " + texture + " width " + texture.getWidth() + " height " + texture.getHeight() + " name " + name);
                                            if(downloadListener!=null) {
	                                            downloadListener.downloadedImage(texture);
	                     					}
		                     			}
		                     		});
		                         	
		                     		break;
	                    	}
                     }
                     else{
                    	// Unlike the success paths, this failure call is not posted, so it runs on
                    	// the thread that calls handleHttpResponse.
                    	log("An error ocurred since statusCode is not OK " + name);
                    	
                    	if(downloadListener != null) {
                     		downloadListener.downloadFailed(uri);
                     	}
                    }
                }

             @Override
             public void failed(Throwable t) {
            	 // The listener hears of the failure before the log line, and the stack trace is
            	 // printed even when logging is off.
            	 if(downloadListener != null) {
            		 downloadListener.downloadFailed(uri);
            	 }
            	 
                   log("Failed to perform the HTTP Request: " + t.getMessage() + " name " + name);
                   t.printStackTrace();
             }

            @Override
            public void cancelled() {
            	 // Cancellation is only logged; the listener gets no callback, so a caller waiting
            	 // on downloadFailed hears nothing.
            	 Gdx.app.postRunnable(new Runnable() {
         			@Override
         			public void run() {
         				log("HTTP request cancelled name " + name);
         			}
         		});
			}
        });
   }

	private void log(String msg) {
		if(enableLog) {
			// Every message goes out under the fixed tag "GW".
			Gdx.app.log("GW", msg);
		}
	}

	/**
	 * Posted runnables read the flag when they run, so a change also affects messages from
	 * requests already in flight.
	 */
	public void setLog(boolean isLog) {
		this.enableLog = isLog;
	}
}
