/*
 * Registers an in-memory JCA provider named "AndroidKeyStore", so that
 * KeyStore.getInstance("AndroidKeyStore") and AES KeyGenerator requests to that provider work
 * under Robolectric. Generator and Store share the static KEYS map: a key generated under a spec's
 * alias is then found by the store under the same alias. install() must run before the app asks
 * for the provider. Because KEYS is static, keys stay for the rest of the JVM unless an entry is
 * deleted.
 */
package com.smart.app;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The platform's "AndroidKeyStore" provider, which Robolectric lacks: keeps the secret keys the app generates in
 * memory (KeyStore and an AES KeyGenerator that stores its key under the spec's alias).
 */
public final class FakeAndroidKeyStore extends Provider {

    /**
     * ConcurrentHashMap rejects null keys, so generating a key before a spec has set the alias
     * throws NullPointerException.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    /**
     * JCA reads these entries to create the named SPI class reflectively, which needs a public
     * class with a public no-argument constructor; Generator and Store both have one.
     */
    private FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1", "in-memory AndroidKeyStore for tests");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /**
     * The check is by name, so repeated calls add nothing, and a provider already registered as
     * AndroidKeyStore is kept. addProvider appends with the lowest preference, so only lookups
     * naming this provider are sure to reach it.
     */
    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeAndroidKeyStore());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String mAlias;
        private SecureRandom mRandom = new SecureRandom();

        /**
         * Size and random source are ignored: every key is 32 random bytes from mRandom.
         */
        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(int keySize, SecureRandom random) { }
        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Any spec other than a KeyGenParameterSpec throws ClassCastException here.
            mAlias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }
        @Override protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[32];
            mRandom.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Storing the key here is what lets Store.engineGetKey(alias) later return this same
            // object.
            KEYS.put(mAlias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias yields null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public int engineSize() { return KEYS.size(); }
        /**
         * All state lives in KEYS, so load(null) and store do nothing and cannot fail.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        /**
         * Only secret keys are kept, so there are never certificates or dates.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    }
}
