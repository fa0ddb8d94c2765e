package mobi.zenvitia.financiald.ui;

/**
 * Scroll progress and the end of scrolling, passed to a listener.
 */
public interface ScrollCallback {
    void onScrolled(int curX, int curY, int scrollOffset, int[] indicatorMargin); 
    void onSettled(); 
}
