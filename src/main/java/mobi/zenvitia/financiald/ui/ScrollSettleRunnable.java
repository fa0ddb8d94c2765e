/*
 * When run, calls MyHorizontalScrollView.setMoving on the scroll view it was constructed with.
 */
package mobi.zenvitia.financiald.ui;

final class ScrollSettleRunnable implements Runnable {
  private MyHorizontalScrollView view;

  ScrollSettleRunnable(MyHorizontalScrollView view) {
    this.view = view;
  }

  public void run() {
    MyHorizontalScrollView.setMoving(view);
  }


}
