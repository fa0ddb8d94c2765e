package mobi.zenvitia.financiald.ui;

/**
 * Posted to the scroll view so the view is marked as moving once the drag has started.
 */
final class ScrollUpdateRunnable implements Runnable {
  private MyHorizontalScrollView view;

  ScrollUpdateRunnable(MyHorizontalScrollView view) {
    this.view = view;
  }

  public void run() {
    MyHorizontalScrollView.setMoving(view);
  }
}
