package mobi.zenvitia.financiald;

import java.util.HashSet;
import java.util.Set;

import mobi.zenvitia.financial.types.ItemList;

/**
 * 收藏页面的分页加载状态
 */
final class FavorListPager {

	/**
	 * Activity.
	 */
	private FavorListActivity activity;

	/**
	 * 数据集合.
	 */
	private ItemList favors;

	/**
	 * 网络加载页面的线程
	 */
	private FavorLoadTask loadTask;

	/**
	 * 当前页面.
	 */
	private int page;

	/**
	 * 页面卡的pagesize.
	 */
	private int pageSize;

	/**
	 * 目前选中的id.
	 */
	private Set selectedIds;

	/**
	 * constructor.
	 *
	 * @param activityWithScroll
	 *            收藏页面activity
	 */
	public FavorListPager(FavorListActivity activityWithScroll) {
		this.activity = activityWithScroll;
		favors = new ItemList();
		loadTask = null;
		selectedIds = new HashSet();
	}

	/**
	 * 获取页面标签
	 *
	 * @return 标签
	 */
	public final String pageKey() {
		// Example: page 20 with pageSize 10 gives "20,10".
		return page + "," + pageSize;
	}

	/**
	 * 设置当前页
	 *
	 * @param page1
	 *            当前页
	 */
	public final void setPage(final int page1) {
		this.page = page1;
	}

	/**
	 * 增加收藏股票的数据
	 *
	 * @param needToAdd
	 *            需要添加的数据集
	 */
	public final void addFavors(final ItemList needToAdd) {
		favors.addAll(needToAdd);
	}

	/**
	 * 将正在运行的加载线程绑定到activity
	 *
	 * @param activityWithScroll
	 *            收藏页面activity
	 */
	public final void attachActivity(final FavorListActivity activityWithScroll) {
		if (loadTask != null) {
			loadTask.attachActivity(activityWithScroll);
		}
	}

	/**
	 * 启动加载线程
	 *
	 * @param activityWithScroll
	 *            收藏页面activity
	 * @param page1
	 *            页面标签
	 * @param delayMillis
	 *            延迟毫秒数
	 */
	public final void startLoad(final FavorListActivity activityWithScroll,
			final String page1, final long delayMillis) {

		// The previous task is not cancelled here; callers must call cancelLoad first to avoid two
		// running loads.
		loadTask = new FavorLoadTask(activity, activityWithScroll, page1,
				delayMillis);
		loadTask.execute();
	}

	/**
	 * 获取占据收藏页面list的 数据
	 *
	 * @return 数据集合
	 */
	public final ItemList getFavors() {
		return favors;
	}

	/**
	 * 目前是否正在加载
	 *
	 * @return 是否正在加载
	 */
	public final boolean isLoading() {
		// This is only cleared by cancelLoad, so a finished task still reports loading unless
		// something resets it.
		return loadTask != null;
	}

	/**
	 * 取消加载
	 */
	public final void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * 获取页面
	 *
	 * @return 页面
	 */
	public final int getPage() {
		return page;
	}

	/**
	 * 获取页面数据大小
	 *
	 * @return 页面大小
	 */
	public final int getPageSize() {
		return pageSize;
	}

	/**
	 * 重设页面大小
	 */
	public final void resetPageSize() {
		// pageSize starts at 0 until this is called, so the first page advance adds nothing.
		pageSize = 10;
	}
}
