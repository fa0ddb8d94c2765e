package mobi.zenvitia.financiald.util;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Images kept in memory by their url, for when no disk cache can be had.
 */
public final class MemoryCache extends HashMap<String, Bitmap> {
}
