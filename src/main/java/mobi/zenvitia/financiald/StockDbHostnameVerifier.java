/*
 * Hostname verifier for StockDbDownloader connections that hands each check to
 * HttpsURLConnection's default verifier and returns its answer unchanged.
 */
package mobi.zenvitia.financiald;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class StockDbHostnameVerifier implements HostnameVerifier {
	private StockDbDownloader owner;

	StockDbHostnameVerifier(StockDbDownloader owner) {
		this.owner = owner;
	}

	@Override
	public final boolean verify(String hostname,
			SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
