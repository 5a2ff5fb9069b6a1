/*
 * Keeps version-control credentials in a credentials.properties file inside a key directory. The
 * constructor loads the file when it exists, and storeCreds merges new values into the loaded
 * properties and rewrites the file. The getters read the in-memory properties and decrypt
 * passwords with CryptoUtils.
 */
package com.fenterix.project.vc.impl.utils;

import com.fenterix.project.CryptoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CredentialsManager {

	private static Logger LOG = LoggerFactory.getLogger(ClientManagers.class);

	private static final String CREDS_NAME = "credentials.properties";
	private static final String USER = "user";
	private static final String PASSWORD = "password";
	private static final String PROXYHOST = "proxyHost";
	private static final String PROXYPORT = "proxyPort";
	private static final String PROXYUSERNAME = "proxyUserName";
	private static final String PROXYPASSWORD = "proxyPassword";

    private File keyDir;
    /**
     * Holds the loaded and stored values; it is empty when no file existed, so the getters then
     * return null, and the proxy port returns 0.
     */
    private Properties credProperties = new Properties();

    public CredentialsManager(File keyDir) throws IOException {
        this.keyDir = keyDir;
        File f = new File(keyDir, CREDS_NAME);

        if(f.exists()) {
            try (FileInputStream in = new FileInputStream(f)) {
                credProperties.load(in);
            }
        }
    }

    public void storeCreds(String user, String password, String proxyHost, int proxyPort, String proxyUserName,
            String proxyPassword) throws GeneralSecurityException, IOException {

        // Creates the key directory so that the file can be written to a new location.
        keyDir.mkdirs();

        credProperties.setProperty(USER, user);
        credProperties.setProperty(PASSWORD, CryptoUtils.encrypt(password));

        File f = new File(keyDir, CREDS_NAME);

        // Proxy values are written only when given, so a null host, user or password, or a port of
        // zero or less, keeps any value loaded earlier.
        if(proxyHost != null) {
            credProperties.setProperty(PROXYHOST, proxyHost);
        }

        if(proxyPort > 0) {
            credProperties.setProperty(PROXYPORT, proxyPort + "");
        }

        if(proxyUserName != null) {
            credProperties.setProperty(PROXYUSERNAME, proxyUserName);
        }

        if(proxyPassword != null) {
            credProperties.setProperty(PROXYPASSWORD, CryptoUtils.encrypt(proxyPassword));
        }
        
        // The whole property set, including values kept from the earlier file, overwrites the
        // file.
        try (FileWriter fw = new FileWriter(f)) {
            credProperties.store(fw, "");
        }
    }

    public String getUser() {
        return credProperties.getProperty(USER);
    }

    public String getPassword() throws GeneralSecurityException, IOException {
        return CryptoUtils.decrypt(credProperties.getProperty(PASSWORD));
    }

    public String getProxyHost() {
        return credProperties.getProperty(PROXYHOST);
    }

    public int getProxyPort() {
        // A missing port reads as 0, which matches storeCreds storing only positive ports.
        String port = credProperties.getProperty(PROXYPORT, "0");
        return Integer.parseInt(port);
    }

    public String getProxyUser() {
        return credProperties.getProperty(PROXYUSERNAME);
    }

    public String getProxyPassword() throws GeneralSecurityException, IOException {
        String pwd = credProperties.getProperty(PROXYPASSWORD);
        // Returns null when no proxy password was stored, so decrypt is never called on a missing
        // value.
        if(pwd == null) {
            return null;
        } else {
        return CryptoUtils.decrypt(pwd);
        }
    }
}
