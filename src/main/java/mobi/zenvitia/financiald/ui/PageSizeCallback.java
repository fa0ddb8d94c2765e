package mobi.zenvitia.financiald.ui;

/**
 * The size of each page the scroll view lays out, and a call once it has scrolled to its page.
 */
public interface PageSizeCallback {
    /**
     * size[0] takes the width, size[1] the height; the caller reuses one array for every page.
     */
    void getPageSize(int page, int width, int height, int[] size); 
    void onSettled(); 
}
