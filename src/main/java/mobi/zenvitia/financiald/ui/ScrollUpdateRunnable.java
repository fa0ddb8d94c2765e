package mobi.zenvitia.financiald.ui;

/**
 * Posted to the scroll view so updateScrollState runs later on its thread.
 */
final class ScrollUpdateRunnable implements Runnable {
  private MyHorizontalScrollView view;

  ScrollUpdateRunnable(MyHorizontalScrollView view) {
    this.view = view;
  }

  public void run() {
    view.updateScrollState();
  }
}
