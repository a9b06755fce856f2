package stubs;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's hardware key store, which Robolectric lacks: a java.security Provider
 * under the name the app asks for, "AndroidKeyStore", with software keys made by the JVM's own EC
 * and RSA generators and kept in memory with the KeyGenParameterSpec each was made with. It serves
 * the KeyStore (aliases, keys, a certificate holding the public key, deletion), KeyPairGenerator
 * (from a KeyGenParameterSpec), KeyGenerator (AES secret keys, from a KeyGenParameterSpec) and
 * KeyFactory (KeyInfo) of a phone. Its keys are software keys: they sign without a prompt, and the
 * JVM's own ciphers take its AES keys. install() registers it, as the platform does at start.
 */
public final class DeviceKeyStore extends Provider {
    /**
     * Keys live only in these static maps, so they last as long as the JVM process and every store
     * instance sees the same keys, unlike a phone's key store, where keys stay on the device.
     */
    private static final Map<String, Entry> KEY_PAIRS = new ConcurrentHashMap<>();
    private static final Map<String, SecretKey> SECRET_KEYS = new ConcurrentHashMap<>();

    private record Entry(KeyPair pair, KeyGenParameterSpec spec, Date created) {
    }

    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    private DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "software stand-in for the Android key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.EC", EcGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("KeyFactory.EC", Factory.class.getName());
        put("KeyFactory.RSA", Factory.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** The certificate a phone's key store makes for a key pair, reduced to its public key. */
    private static final class KeyCertificate extends Certificate {
        private final PublicKey key;

        KeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override
        public byte[] getEncoded() {
            // Gives the public key's own encoding rather than a DER X.509 certificate as a phone's
            // key store returns, so code that parses this as a certificate fails here.
            return key.getEncoded();
        }

        /**
         * Accepts any key without checking, where a real certificate's verify throws when the
         * signature doesn't match.
         */
        @Override
        public void verify(PublicKey key) {
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
        }

        @Override
        public String toString() {
            return "certificate of " + key.getAlgorithm() + " key";
        }

        @Override
        public PublicKey getPublicKey() {
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = KEY_PAIRS.get(alias);
            return entry == null ? SECRET_KEYS.get(alias) : entry.pair.getPrivate();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = KEY_PAIRS.get(alias);
            return entry == null ? null : new KeyCertificate(entry.pair.getPublic());
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = KEY_PAIRS.get(alias);
            return entry == null ? null : entry.created;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // A phone's key store can import keys through this setter; here it always throws, so
            // only keys made by the generators exist.
            throw new UnsupportedOperationException("keys are made by the KeyPairGenerator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the KeyPairGenerator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            // A phone's key store stores trusted certificate entries; this stub refuses them.
            throw new UnsupportedOperationException("keys are made by the KeyPairGenerator");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEY_PAIRS.remove(alias);
            SECRET_KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            List<String> aliases = new ArrayList<>(KEY_PAIRS.keySet());
            aliases.addAll(SECRET_KEYS.keySet());
            return Collections.enumeration(aliases);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEY_PAIRS.containsKey(alias) || SECRET_KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEY_PAIRS.size() + SECRET_KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Entry> entry : KEY_PAIRS.entrySet()) {
                if (entry.getValue().pair.getPublic().equals(cert.getPublicKey())) {
                    return entry.getKey();
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the key store is not written out");
        }

        /**
         * Ignores its arguments, where a phone's key store rejects a non-null stream or password
         * with IllegalArgumentException.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    private abstract static class Generator extends KeyPairGeneratorSpi {
        private final String algorithm;
        private KeyGenParameterSpec spec;

        Generator(String algorithm) {
            this.algorithm = algorithm;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("the Android key store needs a KeyGenParameterSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("the Android key store needs a KeyGenParameterSpec");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator software = KeyPairGenerator.getInstance(algorithm);
                if (spec.getAlgorithmParameterSpec() != null) {
                    software.initialize(spec.getAlgorithmParameterSpec());
                } else if (spec.getKeySize() > 0) {
                    software.initialize(spec.getKeySize());
                }
                // The JVM's software generator gives a private key whose getEncoded returns the
                // key bytes, where a phone's key store returns null, and the spec's purposes and
                // digests are not enforced when the key is used.
                KeyPair pair = software.generateKeyPair();
                KEY_PAIRS.put(spec.getKeystoreAlias(), new Entry(pair, spec, new Date()));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class EcGenerator extends Generator {
        public EcGenerator() {
            super(KeyProperties.KEY_ALGORITHM_EC);
        }
    }

    public static final class RsaGenerator extends Generator {
        public RsaGenerator() {
            super(KeyProperties.KEY_ALGORITHM_RSA);
        }
    }

    /** Makes an AES key of the size the spec asks (256 bits by default) under the spec's alias. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("the Android key store needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("the Android key store needs a KeyGenParameterSpec");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("the Android key store needs a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 256) / 8];
            new SecureRandom().nextBytes(bytes);
            // SecretKeySpec gives the raw key bytes through getEncoded, where a key from a phone's
            // key store gives null.
            SecretKey key = new SecretKeySpec(bytes, KeyProperties.KEY_ALGORITHM_AES);
            SECRET_KEYS.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    /** Gives the KeyInfo of a key of this store, as a phone's key store does: software, not secure hardware. */
    public static final class Factory extends KeyFactorySpi {
        @Override
        protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
            for (Map.Entry<String, Entry> entry : KEY_PAIRS.entrySet()) {
                if (keySpec == KeyInfo.class && entry.getValue().pair.getPrivate().equals(key)) {
                    KeyGenParameterSpec spec = entry.getValue().spec;
                    PublicKey pub = entry.getValue().pair.getPublic();
                    int size = pub instanceof RSAKey ? ((RSAKey) pub).getModulus().bitLength() : ((ECKey) pub).getParams().getCurve().getField().getFieldSize();
                    // Always reports a software key outside secure hardware with unlimited uses,
                    // whatever the spec asked, where a phone reports the security level the key
                    // really has.
                    return keySpec.cast(new KeyInfo(entry.getKey(), false, KeyProperties.ORIGIN_GENERATED, size, spec.getKeyValidityStart(),
                            spec.getKeyValidityForOriginationEnd(), spec.getKeyValidityForConsumptionEnd(), spec.getPurposes(),
                            spec.getEncryptionPaddings(), spec.getSignaturePaddings(), spec.getDigests(), spec.getBlockModes(),
                            spec.isUserAuthenticationRequired(), spec.getUserAuthenticationValidityDurationSeconds(), spec.getUserAuthenticationType(),
                            false, spec.isUserAuthenticationValidWhileOnBody(), spec.isUnlockedDeviceRequired(), spec.isUserPresenceRequired(),
                            spec.isInvalidatedByBiometricEnrollment(), spec.isUserConfirmationRequired(), KeyProperties.SECURITY_LEVEL_SOFTWARE,
                            KeyProperties.UNRESTRICTED_USAGE_COUNT));
                }
            }
            throw new InvalidKeySpecException("not a key of the Android key store");
        }

        @Override
        protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("keys are made by the KeyPairGenerator");
        }

        @Override
        protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("keys are made by the KeyPairGenerator");
        }

        @Override
        protected Key engineTranslateKey(Key key) throws java.security.InvalidKeyException {
            throw new java.security.InvalidKeyException("keys are made by the KeyPairGenerator");
        }
    }
}
