/*
 * Supplies a PEM-encoded certificate embedded as a string constant, as an input stream.
 */
package com.zeus.core.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class CertificateProvider {

    /**
     * Each call builds a new ByteArrayInputStream, so callers may read and close it independently.
     * The BEGIN/END-framed text is the form an X.509 CertificateFactory can read from a stream.
     */
    public static InputStream getCertificateStream() {
        String cert = "-----BEGIN CERTIFICATE-----\n" +
                "MIICozCCAgwCCQC2gV2yE797QTANBgkqhkiG9w0BAQUFADCBlTELMAkGA1UEBhMC\n" +
                "Q04xEzARBgNVBAgMCkd1YW5nIERvbmcxETAPBgNVBAcMCFNoZW56aGVuMQ4wDAYD\n" +
                "VQQKDAVZdW5idTEWMBQGA1UECwwNSVQgRGVwYXJ0bWVudDEUMBIGA1UEAwwLYmku\n" +
                "eXVuYnUubWUxIDAeBgkqhkiG9w0BCQEWETIxNjUwMTk4MTNAcXEuY29tMB4XDTE2\n" +
                "MTAyNTAyNTA1MFoXDTM2MTIwOTAyNTA1MFowgZUxCzAJBgNVBAYTAkNOMRMwEQYD\n" +
                "VQQIDApHdWFuZyBEb25nMREwDwYDVQQHDAhTaGVuemhlbjEOMAwGA1UECgwFWXVu\n" +
                "YnUxFjAUBgNVBAsMDUlUIERlcGFydG1lbnQxFDASBgNVBAMMC2JpLnl1bmJ1Lm1l\n" +
                "MSAwHgYJKoZIhvcNAQkBFhEyMTY1MDE5ODEzQHFxLmNvbTCBnzANBgkqhkiG9w0B\n" +
                "AQEFAAOBjQAwgYkCgYEA07yzv/IS1nkksXhHsWNUBIRrswGomidV88lrqqaqfymM\n" +
                "RX2XSatRSQUci038HVIaZWTV9wstS5uCas5Q6IzVTh6229ImnmHHO2EpR7I7y1C9\n" +
                "GQaW3ojavMCR0wv3JlDX/q2Y8EWyOxT3nyK5NNDlHkIlm+Z8BkO2CzPqSKpXRc8C\n" +
                "AwEAATANBgkqhkiG9w0BAQUFAAOBgQAdNKeGZWJ083dxkITU1isPbI5Ps7Wq6Ych\n" +
                "02oDAKNLaA0hABEkDC2vICGIiC8GiZw2drA7EVI7+Z6sQwcNwSJsbGHQkfLqoDNh\n" +
                "DmDMXXM56TwGJDHOgLh4a43wdqfxWsrN9BINVI910gvJDnl0AhkjwCNHivLgoyNB\n" +
                "yvgKouwPeA==\n" +
                "-----END CERTIFICATE-----\n";
        // getBytes uses the platform default charset; PEM text is plain ASCII, so common defaults
        // give the same bytes.
        return new ByteArrayInputStream(cert.getBytes());
    }
}
