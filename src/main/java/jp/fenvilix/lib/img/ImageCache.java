package jp.fenvilix.lib.img;

import java.io.File;

/**
 * The image cache on disk.
 */
public final class ImageCache {

	private ImageCache() {
	}

	/**
	 * Deletes every file and folder under dir, leaving dir itself.
	 */
	public static void deleteAll(File dir) {
		// listFiles gives null when dir is not a folder or cannot be read; then nothing is
		// deleted.
		final File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// A folder is emptied first, as File.delete fails on a folder that still has files.
			if (file.isDirectory()) {
				deleteAll(file);
			}
			file.delete();
		}
	}
}
