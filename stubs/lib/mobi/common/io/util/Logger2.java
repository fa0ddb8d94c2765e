// Stand-in for the helper mobi.common.io.util.Logger2: setPermissions(mode, path) works like
// chmod with an octal mode, so that the package installer can read a file in the app's cache.
// java.io.File only sets a bit for the owner or for everybody, so group and others go together.
package mobi.common.io.util;

import java.io.File;

public class Logger2 {
	public static void setPermissions(String mode, String path) {
		int bits = Integer.parseInt(mode, 8);
		File file = new File(path);
		file.setReadable((bits & 0444) != 0, (bits & 0044) == 0);
		file.setWritable((bits & 0222) != 0, (bits & 0022) == 0);
		file.setExecutable((bits & 0111) != 0, (bits & 0011) == 0);
	}
}
