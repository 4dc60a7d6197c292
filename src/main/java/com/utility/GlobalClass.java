/*
 * Holds one path in memory on the Application object, so it lasts only as long as the process and
 * is null until it is set.
 */
package com.utility;

import android.app.Application;

/**
 * The app's Application. It holds the path of the last saved poster, which Gallery_Image sets and
 * ResultActivity reads.
 */
public class GlobalClass extends Application {
	private String imagesavepath;

	public String getImagesavepath() {
		return imagesavepath;
	}

	public void setImagesavepath(String imagesavepath) {
		this.imagesavepath = imagesavepath;
	}
}
