package mobi.zenvitia.financiald.util;

import android.os.Environment;

import java.io.File;

/**
 * The image cache the list adapters share: a folder on external storage, or a MemoryCache when no
 * external storage is mounted.
 */
public final class CacheManager {

	private File dir;

	private MemoryCache memory;

	/**
	 * @throws IllegalStateException when external storage is not mounted or the folder cannot be
	 *             made
	 */
	public CacheManager(String dirName) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new IllegalStateException("external storage not mounted");
		}
		dir = new File(Environment.getExternalStorageDirectory(),
				"Android/data/mobi.zenvitia.financiald/" + dirName);
		// An existing folder is reused; mkdirs also makes any missing parent folders.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IllegalStateException("cannot create " + dir);
		}
	}

	public CacheManager(MemoryCache memory) {
		this.memory = memory;
	}

	public void clear() {
		// A memory-backed manager has no dir, so it has to return before the file loop.
		if (memory != null) {
			memory.clear();
			return;
		}
		File[] files = dir.listFiles();
		// listFiles gives null when the folder is gone or unreadable. Only direct children are
		// deleted; a non-empty subfolder stays.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
