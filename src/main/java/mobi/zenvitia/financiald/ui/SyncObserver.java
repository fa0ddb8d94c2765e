package mobi.zenvitia.financiald.ui;

/**
 * Told by LayoutHelper when a login has changed what the side menu shows.
 */
interface SyncObserver {
	void update(int loginMode);
}
