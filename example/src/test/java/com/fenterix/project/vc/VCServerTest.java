/*
 * Runs VC checks against a real svnserve daemon. A one-time setup creates a repository under the
 * test home and writes a config that refuses anonymous access and accepts only ann with password
 * pw. It then starts the daemon on a free local port and publishes the repository URL in the
 * static url field that both tests read. One test expects the folder name to be the last URL
 * segment for any scheme; the other checks that credentials are stored only when the server
 * accepts them.
 */
package com.fenterix.project.vc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenterix.project.ServicesTestBase;
import com.fenterix.project.beans.Module;
import com.fenterix.project.example.Example;
import com.fenterix.project.vc.api.VCManager;
import com.fenterix.project.vc.impl.utils.CredentialsManager;
import com.fenterix.project.vc.impl.utils.VCUtils;
import com.fenterix.service.ServiceManager;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Rules that need a Subversion server: svnserve on 127.0.0.1 with user ann / pw. */
class VCServerTest extends ServicesTestBase {

    /**
     * Kept so stopServer can end the daemon after all tests.
     */
    static Process svnserve;
    /**
     * Null until startServer finishes; every test builds its URLs from it.
     */
    static String url;

    @BeforeAll
    static void startServer() throws Exception {
        // svnserve is started with -r on this folder, so the repository below it is reached as
        // /repo in the URL.
        File root = new File(home, "svn");
        root.mkdirs();
        // waitFor blocks until svnadmin exits, so repo/conf exists before the two files below are
        // written into it.
        new ProcessBuilder("svnadmin", "create", new File(root, "repo").getPath()).inheritIO().start().waitFor();
        // anon-access = none forces every request to authenticate, so a wrong password is refused;
        // password-db is resolved against the conf folder, so it names the passwd file written
        // next.
        Files.writeString(new File(root, "repo/conf/svnserve.conf").toPath(),
                "[general]\nanon-access = none\nauth-access = write\npassword-db = passwd\n");
        Files.writeString(new File(root, "repo/conf/passwd").toPath(), "[users]\nann = pw\n");
        int port;
        // Port 0 lets the system choose a free port; the socket is closed at once so svnserve can
        // bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // --foreground keeps svnserve as this JVM's child process, so destroy() in stopServer
        // reaches it.
        svnserve = new ProcessBuilder("svnserve", "-d", "--foreground", "--listen-host", "127.0.0.1",
                "--listen-port", String.valueOf(port), "-r", root.getPath()).inheritIO().start();
        // Polls up to 100 times, 50 ms apart (about 5 seconds), until a connection succeeds; after
        // 100 failures the loop ends without an error.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        url = "svn://127.0.0.1:" + port + "/repo";
    }

    @AfterAll
    static void stopServer() {
        svnserve.destroy();
    }

    @Test
    void folderNameFromAnySubversionUrl() throws Exception {
        assertEquals("ext", VCUtils.getFolderNameFromURL(url + "/ext"));
        assertEquals("ext", VCUtils.getFolderNameFromURL("svn+ssh://host/repo/ext/"));
        assertEquals("ext", VCUtils.getFolderNameFromURL("http://host/repo/ext"));
    }

    @Test
    void credentialsAreCheckedByTheServer() throws Exception {
        VCManager vc = (VCManager) ServiceManager.INSTANCE.getService(VCManager.class);
        Example.open(new File(home, "proj"));
        Module module = pm.newModule("m1", "ann", "module");
        // Points the module at the live server, so the credential checks below go over the
        // network.
        module.setUrl(url);
        File keyDir = new File(home, "proj/m1/.key");

        // A refused password must throw and must leave no credentials.properties in the module's
        // .key folder.
        assertThrows(Exception.class, () -> vc.regenerateCredentials(url, "ann", "wrong", 0, null, null, module));
        assertFalse(new File(keyDir, "credentials.properties").exists());
        vc.regenerateCredentials(url, "ann", "pw", 0, null, null, module);
        assertEquals("pw", new CredentialsManager(keyDir).getPassword());
        assertTrue(vc.checkCredentials(module));

        // Writes a wrong password straight into the store without contacting the server, so
        // checkCredentials has to ask the server with the stored values and report false.
        new CredentialsManager(keyDir).storeCreds("ann", "wrong", null, 0, null, null);
        assertFalse(vc.checkCredentials(module));
    }
}
