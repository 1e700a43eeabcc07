package com.ixretra.lazyload;

/**
 * Options for ImageLoader's downloads; its callers set none, so the loader's defaults apply.
 */
public class ImageDownloadOptions {
}
