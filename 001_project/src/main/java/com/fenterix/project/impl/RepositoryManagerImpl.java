/*
 * Loads a list of DefinedRepository entries from a text file, by default repo under the user's
 * home directory, keeps it in memory and rewrites the whole file after each add or remove. Entries
 * are separated by "/&&", and each entry holds six "/##"-separated fields, the last of which is
 * decrypted with CryptoUtils. Entries whose decryption throws are kept as raw text and written
 * back after the readable ones, so saving does not drop them.
 */
package com.fenterix.project.impl;

import com.fenterix.project.CryptoUtils;
import com.fenterix.project.api.DefinedRepository;
import com.fenterix.project.api.RepositoryManager;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RepositoryManagerImpl implements RepositoryManager {

    private static Logger LOG = LoggerFactory.getLogger(RepositoryManagerImpl.class);

    private static final String DEFAULT_REPOSITORY_PATH
        = System.getProperty("user.home") + File.separatorChar + ".clerk"
            + File.separatorChar + "projectManager" + File.separatorChar + "repo";

    private List<DefinedRepository> list;
    /**
     * Filled while the constructor parses the file; field initializers run before the constructor
     * body, so the list already exists by then.
     */
    private List<String> undecryptedEntries = new ArrayList<String>();
    private File repoFile;

    public RepositoryManagerImpl() throws Exception {
        this(new File(DEFAULT_REPOSITORY_PATH));
    }

    public RepositoryManagerImpl(File repoFile) throws Exception {
        this.repoFile = repoFile;

        // A missing file gives an empty list, and the file is created on the first save.
        if (repoFile.exists()) {
            String s = readFileAsString(repoFile);
            list = getListFromString(s);
        } else {
            list = new ArrayList<DefinedRepository>();
        }
    }

    public void save() throws IOException {
        writeStringToFile(repoFile, toString());
    }

    /**
     * Returns the live list, so changes made through it reach the file only on the next save.
     */
    public List<DefinedRepository> getRepositories() {
        return list;
    }

    public void removeRepository(DefinedRepository repo) throws IOException {
        list.remove(repo);
        save();
    }
    public void addRepository(DefinedRepository repo) throws IOException {
        list.add(repo);
        save();
    }

    private DefinedRepository fromString(String value) throws GeneralSecurityException, IOException {
        // Blank entries and entries with any count other than six fields return null.
        // getListFromString skips these, and since they are not kept in undecryptedEntries they
        // are not written back on save.
        if ((value == null) || value.isEmpty()) {
            return null;
        }

        String[] tokens = value.split("/##");

        if (tokens.length != 6) {
            return null;
        }

        return new DefinedRepository(tokens[0], tokens[1], tokens[2], tokens[3], tokens[4], CryptoUtils.decrypt(tokens[5]));
    }

    private List<DefinedRepository> getListFromString(String value) {
        if ((value == null) || value.isEmpty()) {
            return new ArrayList<DefinedRepository>();
        }

        // String.split drops trailing empty strings, so the separator toString leaves after the
        // last entry adds no token: "a/&&b/&&" gives two.
        String[] tokens = value.split("/&&");

        List<DefinedRepository> list = new ArrayList<DefinedRepository>(tokens.length);
        for (int i = 0; i < tokens.length; i++) {
            try {
                DefinedRepository toAdd = fromString(tokens[i]);
                if (toAdd != null) {
                    list.add(toAdd);
                }
            } catch (Exception e) {
                // An entry that fails to decrypt is logged and left out of the list, but its raw text
                // is kept so that it is written back on save; the remaining entries still load.
                undecryptedEntries.add(tokens[i]);
                LOG.error("Exception: password could not be decripted. Repository not added to list", e);
            }
        }

        return list;
    }

    private String readFileAsString(File repoFile) throws IOException {
        // The buffer is sized from the file length, and the bytes become text using the platform
        // default charset.
        byte[] buffer = new byte[(int) repoFile.length()];
        try (BufferedInputStream f = new BufferedInputStream(new FileInputStream(repoFile))) {
            f.read(buffer);
        }
        return new String(buffer);
    }

    private void writeStringToFile(File f, String s) throws IOException {
        try (BufferedWriter out = new BufferedWriter(new FileWriter(f))) {
            out.write(s);
        }
    }

    /**
     * Readable entries come first, then the raw ones, each followed by the separator. An empty
     * list with no raw entries gives an empty string, which loads back as an empty list.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (DefinedRepository definedHost : list) {
            sb.append(definedHost.toString());
            sb.append("/&&");
        }
        for (String rawEntry : undecryptedEntries) {
            sb.append(rawEntry);
            sb.append("/&&");
        }

        return sb.toString();
    }

    /**
     * Nothing to start or stop; loading happens in the constructor and saving on each change.
     */
    public void start() {
    }

    public void stop() {
    }

}
