package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler
{
  private LoadingActivity screen;

  ImageHandler(LoadingActivity paramLoadingActivity)
  {
    this.screen = paramLoadingActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    this.screen.loadingImage.setImageResource(this.screen.splashImages[paramMessage.what]);
  }
}
