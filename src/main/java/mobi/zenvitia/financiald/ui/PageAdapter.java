package mobi.zenvitia.financiald.ui;

/**
 * Page sizes for a side-menu screen: the first page lies over the left menu and leaves the menu
 * offset of the next page in view; every other page fills the scroll view.
 */
public class PageAdapter implements PageSizeCallback {

	public void getPageSize(int page, int width, int height, int[] size) {
		// Width 480 with menuOffset 60 gives 420 for page 0, and 480 for the rest.
		size[0] = page == 0 ? width - MyHorizontalScrollView.menuOffset : width;
		size[1] = height;
	}

	public void onSettled() {
		// Nothing to do once the pages are in place.
	}
}
