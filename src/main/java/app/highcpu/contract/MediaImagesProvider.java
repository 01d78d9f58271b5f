/*
 * Exposes the platform's external media images content URI under a local name.
 */
package app.highcpu.contract;

import android.net.Uri;
import android.provider.MediaStore;

public abstract class MediaImagesProvider {
	public static final Uri externalImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
}
