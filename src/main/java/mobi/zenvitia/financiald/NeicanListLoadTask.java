package mobi.zenvitia.financiald;

import android.os.AsyncTask;
import android.os.Message;

import java.io.IOException;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;

/**
 * Loads one page of the neican list: the reports of the given labels (the comma-joined neican tag)
 * at the owner's current "page,pageSize". A failure posts 1 (network) or 2 (any other error) to
 * NeicanListActivity.handler; the result, null on failure, goes to the host unless it was detached.
 */
final class NeicanListLoadTask extends AsyncTask {
	private NeicanListActivity host;
	private String labelId;
	private String pageKey;
	private long delayMillis;
	private AppSettings service;

	public NeicanListLoadTask(NeicanListActivity owner, NeicanListActivity host, String labelId, long delayMillis) {
		this.host = host;
		this.labelId = labelId;
		// The paging key is read once here, so a later setPage does not change a task that already
		// exists.
		this.pageKey = owner.loader.toPagingKey();
		this.delayMillis = delayMillis;
		this.service = ((Foursquared) owner.getApplication()).getSession();
	}

	public final void setHost(NeicanListActivity host) {
		this.host = host;
	}

	@Override
	public final Object doInBackground(Object... params) {
		ItemList pages = null;
		try {
			if (delayMillis > 0) {
				Thread.sleep(delayMillis);
			}
			pages = service.getNeicanList(labelId, pageKey);
		} catch (Exception e) {
			Message msg = new Message();
			// An InterruptedException from the sleep counts as any other error and is reported as
			// 2.
			msg.what = e instanceof IOException ? 1 : 2;
			// The static handler is the newest instance's; sending from this background thread is
			// allowed for a Handler.
			NeicanListActivity.handler.sendMessage(msg);
		}
		return pages;
	}

	@Override
	public final void onPostExecute(Object result) {
		// A host set to null through setHost drops the result.
		if (host != null) {
			host.onNewsLoaded((ItemList) result);
		}
	}
}
