/*
 * Shared styling constants: brandColor is the opaque colour argb(255, 2, 93, 150), and the bold
 * and monospace typefaces are built once, when the class is initialised.
 */
package mobi.zenvitia.financiald;

import android.graphics.Color;
import android.graphics.Typeface;

public final class Theme
{
  public static final int brandColor = Color.argb(255, 2, 93, 150);
  private static Typeface boldTypeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
  private static Typeface monoTypeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
}
