package com.dalvotro.mumtaz.imagecache;

/**
 * Type of the adapters' unused imgLoader fields; images are loaded with Picasso or Universal
 * Image Loader.
 */
public class ImageLoader {
}
