/*
 * Shows one splash frame per message on the loading screen, using msg.what directly as an index
 * into screen.splashImages, so it must lie within that array.
 */
package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler
{
  private LoadingActivity screen;

  ImageHandler(LoadingActivity loadingActivity)
  {
    this.screen = loadingActivity;
  }

  public final void handleMessage(Message msg)
  {
    this.screen.loadingImage.setImageResource(this.screen.splashImages[msg.what]);
  }
}
