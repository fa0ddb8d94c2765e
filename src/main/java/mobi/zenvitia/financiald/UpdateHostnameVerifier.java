/*
 * Hostname verifier created with a SecureConnectionHolder that hands each check to
 * HttpsURLConnection's default verifier. The stored holder plays no part in the result.
 */
package mobi.zenvitia.financiald;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

    final class UpdateHostnameVerifier implements HostnameVerifier {
        private SecureConnectionHolder owner;
        
        UpdateHostnameVerifier(SecureConnectionHolder owner){
            this.owner = owner;
        }

        @Override
        public final boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
