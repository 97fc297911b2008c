/*
 * Installs a process-wide default SSL socket factory for HttpsURLConnection whose server check
 * first uses the platform trust store and, if that rejects the chain, retries against a
 * certificate bundled in the app's raw resources. For the retry, the helper methods put the chain
 * in order from leaf to root: findRootCert picks a certificate with no signer in the chain, or one
 * signed by itself, and findSignedCert then repeatedly finds the certificate the previous one
 * signed. setDefault reads MainActivity.context and affects connections opened after it runs.
 */
package zvuk.off.pro.standart;

import java.security.KeyStore;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import zvuk.off.pro.MainActivity;
import zvuk.off.pro.R;

public class UpHttpsConnection {

    /**
     * Captured when the class loads and set again at the end of setDefault, so host names keep the
     * platform's checks.
     */
    private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public static void setDefault (){
        try {
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager originalX509TrustManager = (X509TrustManager)trustManagerFactory.getTrustManagers()[0];
            // The bundled certificate becomes the only entry, under alias "ca", of an empty
            // in-memory key store; the same store later serves as the trust anchor for the
            // fallback check.
            Certificate certificate = CertificateFactory.getInstance("X509").generateCertificate(MainActivity.context.getResources().openRawResource(R.raw.certificate));
            //загружаю сертификат
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);
            keyManagerFactory.init(keyStore, "KEYSTORE_PASSWORD".toCharArray());
            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();

            TrustManager[] trustEm = new TrustManager[] {
                    new X509TrustManager(){
                        public void checkClientTrusted(X509Certificate[] xcs, String str) throws java.security.cert.CertificateException {
                        }

                        // The platform check runs first; only its CertificateException leads to
                        // the fallback, and any failure in the fallback rethrows that same
                        // exception.
                        public void checkServerTrusted(X509Certificate[] xcs, String str) throws java.security.cert.CertificateException {
                            try {
                                originalX509TrustManager.checkServerTrusted(xcs, str);
                                System.out.println("z1fm_check pass");
                            }
                            catch(java.security.cert.CertificateException e){
                                // fall back to validating the reordered chain against the bundled certificate
                                try {
                                    // Certificates that did not link leave null slots in the
                                    // reordered array; these are dropped, and if nothing remains
                                    // the original rejection is rethrown.
                                    X509Certificate[] x509CertificateNew = reorderCertificateChain(xcs);
                                    List<X509Certificate> x509Certificates = new ArrayList<>();
                                    for (X509Certificate x509Certificate1 : x509CertificateNew) {
                                        if (x509Certificate1 != null)x509Certificates.add(x509Certificate1);
                                    }
                                    if(x509Certificates.isEmpty())throw e;
                                    CertPathValidator certPathValidator = CertPathValidator.getInstance("PKIX");
                                    CertPath certPath = CertificateFactory.getInstance("X509").generateCertPath(x509Certificates);
                                    PKIXParameters param = new PKIXParameters(keyStore);
                                    // Revocation lists are not consulted, so validation rests only
                                    // on the signatures and the single anchor in the store.
                                    param.setRevocationEnabled(false);//enable or disable CRL
                                    certPathValidator.validate(certPath, param);}
                                catch (Exception ex) {
                                    throw e;
                                }
                            }
                        }
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {return new X509Certificate[0];};
                    }
            };

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(keyManagers, trustEm, new SecureRandom());

            // Reached only if every earlier step succeeded; otherwise the catch prints the error
            // and the previous defaults stay in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(platformHostnameVerifier);
        } catch (Exception e) {
            System.out.println("z1fm install cert error " + e.toString());
        }

    }

    /**
     * Fills the result from its last slot backwards: the root goes last, then the certificate it
     * signed, then whatever that one signed. Example: input [root, leaf, mid], where root signed
     * mid and mid signed leaf, gives [leaf, mid, root]. Slots never reached stay null, and the
     * loop also stops once position drops below 0.
     */
    public static X509Certificate[] reorderCertificateChain(X509Certificate[] chain)
    {
        X509Certificate[] orderedChain = new X509Certificate[chain.length];
        List<X509Certificate> remainingChain = Arrays.asList(chain);

        int position = orderedChain.length - 1;
        X509Certificate rootCert = findRootCert(remainingChain);
        orderedChain[position--] = rootCert;

        X509Certificate previousCert = rootCert;
        while (null != (previousCert = findSignedCert(previousCert, remainingChain)) && position >= 0)
        {
            orderedChain[position--] = previousCert;
        }
        return orderedChain;
    }

    /**
     * Returns the first certificate whose issuer has no matching subject in the list, or whose
     * found signer is itself, as with a self-signed root; returns null if every certificate has
     * another signer in the list.
     */
    public static X509Certificate findRootCert(List<X509Certificate> certificates)
    {
        X509Certificate rootCert = null;

        for (X509Certificate cert : certificates)
        {
            X509Certificate signer = findSigner(cert, certificates);
            if (signer == null || signer.equals(cert))
            {
                rootCert = cert;
                break;
            }
        }

        return rootCert;
    }

    /**
     * Returns the first certificate whose issuer name equals signingCert's subject name, skipping
     * signingCert itself, or null when none matches.
     */
    public static X509Certificate findSignedCert(X509Certificate signingCert, List<X509Certificate> certificates)
    {
        X509Certificate signed = null;

        for (X509Certificate cert : certificates)
        {
            Principal signingCertSubjectDN = signingCert.getSubjectDN();
            Principal certIssuerDN = cert.getIssuerDN();
            if (certIssuerDN.equals(signingCertSubjectDN) && !cert.equals(signingCert))
            {
                signed = cert;
                break;
            }
        }

        return signed;
    }

    /**
     * Matches by names only, without checking signatures; it returns the first certificate whose
     * subject equals signedCert's issuer, which may be signedCert itself when it is self-signed,
     * or null.
     */
    public static X509Certificate findSigner(X509Certificate signedCert, List<X509Certificate> certificates) 	{
        X509Certificate signer = null;

        for (X509Certificate cert : certificates) {
            Principal certSubjectDN = cert.getSubjectDN();
            Principal issuerDN = signedCert.getIssuerDN();
            if (certSubjectDN.equals(issuerDN)) {
                signer = cert;
                break;
            }
        }

        return signer;
    }

}
