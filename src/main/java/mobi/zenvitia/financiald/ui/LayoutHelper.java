package mobi.zenvitia.financiald.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes a login on to the side menus that are open.
 */
public final class LayoutHelper {
	/**
	 * Static: observers stay listed until removeObserver, whichever activity added them.
	 */
	private static List observers = new ArrayList();

	static void addObserver(SyncObserver observer) {
		observers.add(observer);
	}

	static void removeObserver(SyncObserver observer) {
		observers.remove(observer);
	}

	/**
	 * @param loginMode LoginActivity.loginCount: 1 when the favourites entry asked for the login
	 */
	public static void update(int loginMode) {
		// size is read on each pass, so an observer added during update is called too.
		for (int i = 0; i < observers.size(); i++) {
			((SyncObserver) observers.get(i)).update(loginMode);
		}
	}
}
