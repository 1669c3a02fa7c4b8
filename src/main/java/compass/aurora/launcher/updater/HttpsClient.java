/*
 * Opens an HTTPS connection to one URL and optionally adds Basic authentication. createConnection
 * must be called first. It may replace the JVM-wide default SSL socket factory, then opens the
 * connection and sets the header. disconnect, getConnection and dumpCertificate all use the
 * connection it stores.
 */
package compass.aurora.launcher.updater;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpsClient {
    private String urlString;
    private Boolean trustAllCertificates;

    private HttpsURLConnection connection;
    private URL url;


    public HttpsClient(String urlString, Boolean trustAllCertificates){
        this.urlString = urlString;
        this.trustAllCertificates = trustAllCertificates;
    }

    public HttpsURLConnection createConnection(String encoding)  throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // The default factory is replaced before openConnection so the new connection picks it up;
        // it also applies to HTTPS connections created later in the JVM.
        if (trustAllCertificates) {
            becomeTrustful();
        }
        url = new URL(urlString);
        connection = (HttpsURLConnection) url.openConnection();

        authentificate(encoding);
        return connection;
    }
    public void disconnect(){
        connection.disconnect();
    }
    private void becomeTrustful() throws NoSuchAlgorithmException, KeyManagementException {

        SSLContext sc = SSLContext.getInstance("SSL");

        // Null key and trust managers make the context use the platform defaults.
        sc.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    public HttpsURLConnection getConnection(){
        return connection;
    }

    public void authentificate(String encoding) throws ProtocolException, UnsupportedEncodingException {
        // With a null encoding the request method and Authorization header are left untouched.
        if(encoding == null){
            return;
        }
        connection.setRequestMethod("GET");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Basic " + encoding);
    }

    public void dumpCertificate() throws IOException {
        if(connection == null) return;

        //Получаем сертификат с сервера
        int respCode = connection.getResponseCode();
        // The getResponseCode call above sends the request if needed, so the cipher suite and
        // server certificates can be read here.
        String cipherSuite = connection.getCipherSuite();
        Logger.log("Response Code : " + respCode);
        Logger.log("Cipher Suite : " + cipherSuite);
        Logger.log("\n");
        for(Certificate cert : connection.getServerCertificates()){
            Logger.log("Cert Type : " + cert.getType());
            Logger.log("Cert Hash Code : " + cert.hashCode());
            Logger.log("Cert Public Key Algorithm : " + cert.getPublicKey().getAlgorithm());
            Logger.log("Cert Public Key Format : " + cert.getPublicKey().getFormat());
            Logger.log("\n");
        }
    }
}
