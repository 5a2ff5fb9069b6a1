package com.fenterix.project;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords kept on disk (repositories list, version-control credentials) with AES,
 * under this installation's own random key, made on first use in the key file, which only its
 * owner may read. The text written is Base64 of a random IV followed by the cipher text, so it is
 * never empty and holds no '#' or '&'.
 */
public final class CryptoUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static File keyFile = new File(System.getProperty("user.home") + File.separatorChar + ".clerk"
            + File.separatorChar + "projectManager" + File.separatorChar + "key");

    private CryptoUtils() {
    }

    /** Sets the key file; the start puts it in its home folder. */
    public static void setKeyFile(File file) {
        keyFile = file;
    }

    private static synchronized SecretKeySpec key() throws IOException {
        if (!keyFile.exists()) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            keyFile.getParentFile().mkdirs();
            keyFile.createNewFile();
            keyFile.setReadable(false, false);
            keyFile.setReadable(true, true);
            Files.write(keyFile.toPath(), key);
        }
        return new SecretKeySpec(Files.readAllBytes(keyFile.toPath()), "AES");
    }

    public static String encrypt(String plain) throws GeneralSecurityException, IOException {
        if (plain == null) {
            return null;
        }
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] all = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
        return Base64.getEncoder().encodeToString(all);
    }

    public static String decrypt(String encoded) throws GeneralSecurityException, IOException {
        if (encoded == null) {
            return null;
        }
        byte[] all;
        try {
            all = Base64.getDecoder().decode(encoded.trim());
        } catch (IllegalArgumentException e) {
            throw new IOException("Not an encrypted password", e);
        }
        if (all.length <= IV_LENGTH) {
            throw new IOException("Not an encrypted password");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, IV_LENGTH));
        return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
