/*
 * Implements many unrelated single-method interfaces in one class. An int type fixed at
 * construction selects behavior only in toKeyData and getFlagValue; every other method ignores it.
 * The class serializes ChaCha20-Poly1305 and KMS AEAD keys into Tink SerializedKey records. It
 * parses ECIES private keys and AES-EAX parameters from their protobuf forms and builds hybrid
 * encrypt and decrypt primitives. It also reads measurement flags with built-in defaults and
 * reports whether the process's memory importance is 400 or higher. The static instances fix the
 * types used as flag suppliers.
 */
package unnamed;

import android.app.ActivityManager;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.security.spec.ECPoint;

import javax.crypto.Cipher;

public final class ObfuscatedKeyFactory implements Serializer, CryptoProvider,
        OnFailureListener,
        KeyParser,
        ParametersParser, KeySerializer, EngineFactory, PrimitiveFactory, PrimitiveConstructor,
        SessionOwner {
    public static ObfuscatedKeyFactory sharedInstance;
    public static ObfuscatedKeyFactory sharedInstanceAlt;

    /**
     * Each constant fixes the value getFlagValue switches on. For example, type 10 reads the
     * upload interval flag with default 3600000, and types 19 and 26 fall to that method's default
     * branch.
     */
    public static final ObfuscatedKeyFactory boolFlagSupplier = new ObfuscatedKeyFactory(7);
    public static final ObfuscatedKeyFactory intFlagSupplier = new ObfuscatedKeyFactory(8);
    public static final ObfuscatedKeyFactory longFlagSupplier = new ObfuscatedKeyFactory(9);
    public static final ObfuscatedKeyFactory durationSupplier = new ObfuscatedKeyFactory(10);
    public static final ObfuscatedKeyFactory retryCountSupplier = new ObfuscatedKeyFactory(11);
    public static final ObfuscatedKeyFactory authoritySupplier = new ObfuscatedKeyFactory(12);
    public static final ObfuscatedKeyFactory ttlSupplier = new ObfuscatedKeyFactory(13);
    public static final ObfuscatedKeyFactory userPropertiesSupplier = new ObfuscatedKeyFactory(14);
    public static final ObfuscatedKeyFactory notifyUrisSupplier = new ObfuscatedKeyFactory(15);
    public static final ObfuscatedKeyFactory boolFlagSupplierAlt = new ObfuscatedKeyFactory(16);
    public static final ObfuscatedKeyFactory serviceFlagSupplier = new ObfuscatedKeyFactory(17);
    public static final ObfuscatedKeyFactory intSupplierNineteen = new ObfuscatedKeyFactory(19);
    public static final ObfuscatedKeyFactory intSupplierTwentySix = new ObfuscatedKeyFactory(26);


    public final int type;

    public ObfuscatedKeyFactory(int i) {
        this.type = i;
    }

    /**
     * Both a null cached cipher and an IllegalStateException from the holder become
     * GeneralSecurityException, so callers handle a single exception type.
     */
    public static Cipher getAesGcmSivCipher() throws GeneralSecurityException {
        try {
            Cipher obj = (Cipher) AesGcmSivCipherHolder.cipher.get();
            if (obj != null) {
                return obj;
            }
            throw new GeneralSecurityException("AES GCM SIV cipher is invalid.");
        } catch (IllegalStateException e) {
            throw new GeneralSecurityException("AES GCM SIV cipher is not available or is invalid.",
                    e);
        }
    }

    @Override
    public SerializedKey toKeyData(Settings params) throws GeneralSecurityException {
        // Type 18 serializes a KMS key. Every other type takes the default branch, which requires
        // params to be a ChaChaKey.
        switch (this.type) {
            default:
                ChaChaKey obj = (ChaChaKey) params;

                MessageBuilder ohhh = ChaChaKeyProto.newBuilder();
                // The raw key bytes are copied into a ByteSequence. Each direct write to the
                // builder's instance is preceded by ensureMutable.
                byte[] bArr = ((ViewFlags) obj.secret.value).toByteArray();
                ByteSequenceLiteral udd = ByteSequence.copyFrom(bArr, 0, bArr.length);
                ohhh.ensureMutable();
                ChaChaKeyProto.setKeyValue((ChaChaKeyProto) ohhh.instance, udd);
                // The record holds the type URL, the serialized proto, the SYMMETRIC material
                // kind, an output prefix mapped from the key's variant, and the key's id
                // requirement.
                return SerializedKey.create("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key",
                        ((ChaChaKeyProto) ohhh.build()).toByteSequence(), KeyMaterialKind.SYMMETRIC,
                        ChaChaVariants.toOutputPrefix(obj.parameters.variant), obj.idRequirement);
            case 18:
                KmsKey key = (KmsKey) params;
                MessageBuilder vf = KmsKeyProto.newBuilder();
                MessageBuilder lol = KmsKeyParamsProto.newBuilder();
                // No secret bytes are serialized here. Only the key URI is nested inside the
                // params proto, and the record is marked REMOTE.
                String str = key.parameters.keyUri;
                lol.ensureMutable();
                KmsKeyParamsProto.setKeyUri((KmsKeyParamsProto) lol.instance, str);
                KmsKeyParamsProto keyParams = (KmsKeyParamsProto) lol.build();
                vf.ensureMutable();
                KmsKeyProto.setParams((KmsKeyProto) vf.instance, keyParams);
                return SerializedKey.create("type.googleapis.com/google.crypto.tink.KmsAeadKey",
                        ((KmsKeyProto) vf.build()).toByteSequence(), KeyMaterialKind.REMOTE,
                        KmsVariants.toOutputPrefix(key.parameters.variant), key.idRequirement);
        }
    }

    @Override
    public Object get() {
        // Fills a fresh RunningAppProcessInfo with this process's state. If the platform call
        // throws, the method logs a warning and returns false.
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
        try {
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
        } catch (RuntimeException e) {
            Log.w("PhenotypeProcessReaper", "Failed to retrieve memory state, not killing " + "process.", e);
            return false;
        }
        int i = runningAppProcessInfo.importance;
        // The capacity is the digit count of the importance plus 17, the length of the fixed
        // prefix. For importance 400 that gives 3 + 17 = 20 characters.
        StringBuilder sb = new StringBuilder(String.valueOf(i).length() + 17);
        sb.append("Memory state is: ");
        sb.append(i);
        Log.i("PhenotypeProcessReaper", sb.toString());
        // The result is a boxed Boolean. An importance of 100 gives false; 400 and any higher
        // value give true.
        return runningAppProcessInfo.importance >= 400;
    }

    @Override
    public Object getFlagValue() {
        switch (this.type) {
            default:
                FallbackFlags instance = (FallbackFlags) FallbackFlagsHolder.instance.supplier.value;
                return new Boolean(((Boolean) FallbackFlags.flag.get()).booleanValue());
            case 7:
                PrimaryFlags instance2 = (PrimaryFlags) PrimaryFlagsHolder.instance.supplier.value;
                return new Boolean(((Boolean) PrimaryFlags.flag.get()).booleanValue());
            case 8:
                // Each measurement case first calls MeasurementFlagsLoader.supplier.get(), then
                // reads its flag by name with a numeric argument and a default. Cases 8 and 11
                // narrow the long with an int cast, which keeps only the low 32 bits. For example,
                // the retry-count default 6 becomes Integer 6.
                MeasurementFlagsLoader.supplier.get();
                long intValue;
                intValue = ((Long) MeasurementFlagValues.factory.longFlag(10L, "measurement.upload.max_realtime_events_per_day", 74).get()).longValue();
                return Integer.valueOf((int) intValue);
            case 9:
                MeasurementFlagsLoader.supplier.get();
                // Cases 9, 10 and 13 return the Long flag value unconverted.
                return MeasurementFlagValues.factory.longFlag(21600000L, "measurement.sgtm.batch.retry_max_wait", 43).get();
            case 10:
                MeasurementFlagsLoader.supplier.get();
                return MeasurementFlagValues.factory.longFlag(3600000L, "measurement.upload.interval", 65).get();
            case 11:
                MeasurementFlagsLoader.supplier.get();
                long longValue = ((Long) MeasurementFlagValues.factory.longFlag(6L, "measurement.upload.retry_count", 76).get()).longValue();
                return Integer.valueOf((int) longValue);
            case 12:
                MeasurementFlagsLoader.supplier.get();
                // Cases 12 and 14 return String flags, and case 15 returns a Boolean flag
                // defaulting to true.
                return MeasurementFlagValues.factory.stringFlag("measurement.config.url_authority", 7, "app-measurement.com").get();
            case 13:
                MeasurementFlagsLoader.supplier.get();
                return MeasurementFlagValues.factory.longFlag(604800000L, "measurement.sdk.attribution.cache.ttl", 61).get();
            case 14:
                MeasurementFlagsLoader.supplier.get();
                return MeasurementFlagValues.factory.stringFlag("measurement.rb.attribution.user_properties", 80, "_npa,npa|_fot,fot").get();
            case 15:
                MeasurementFlagsLoader.supplier.get();
                return MeasurementFlagValues.factory.booleanFlag("measurement.config.notify_trigger_uris_on_backgrounded", 31, true).get();
            case 16:
                SecondaryFlags instance3 = (SecondaryFlags) SecondaryFlagsHolder.instance.supplier.value;
                return SecondaryFlags.flag.get();
            case 17:
                // Type 17 loads the attribution flag set, not the measurement set, before reading
                // its boolean, which defaults to true.
                AttributionFlagsLoader.supplier.get();
                return AttributionFlagValues.factory.booleanFlag("measurement.rb.attribution.service", 6, true).get();
        }
    }

    @Override
    public Object getPrimitive(ReviewManager keyHandle, Class cls) throws GeneralSecurityException {
        // Dispatches on the requested class. HybridEncrypter and HybridDecrypter are built through
        // adapters constructed with 24. Any other class goes to ErrorLog.fail, and null is
        // returned only if that call returns normally.
        if (cls.equals(HybridEncrypter.class)) {
            return cls.cast(FlowTimer.create(keyHandle, new EncryptAdapter(24)));
        }
        if (cls.equals(HybridDecrypter.class)) {
            return cls.cast(NodeUtils.create(keyHandle, new DecryptAdapter(24)));
        }
        ErrorLog.fail("HybridConfigurationV1 can only create HybridEncrypt and HybridDecrypt primitives");
        return null;
    }

    @Override
    public Settings parsePrivateKey(SerializedKey key) throws GeneralSecurityException {
        String str = (String) key.typeUrl;
        Integer num = (Integer) key.idRequirement;
        if (str.equals("type.googleapis.com/google.crypto.tink.EciesAeadHkdfPrivateKey")) {
            try {
                EciesPrivateKeyProto privateKeyProto = EciesPrivateKeyProto.parseFrom((ByteSequence) key.value, ParseRegistry.EMPTY);
                // Both the private key proto and its embedded public key must report version 0.
                // Otherwise GeneralSecurityException is thrown before any key object is built.
                if (privateKeyProto.getVersion() == 0) {
                    EciesPublicKeyProto publicKeyProto = privateKeyProto.getPublicKey();
                    if (publicKeyProto.getVersion() == 0) {
                        EciesKeyParams params = EciesParamsConverter.toParams((OutputPrefixType) key.outputPrefix, publicKeyProto.getParams());
                        // X25519 keys take the raw X bytes as the public value and the raw private
                        // bytes as the key. Other curves build an ECPoint from X and Y via
                        // AppUtils.toUnsignedBigInteger and read the private value as a scalar the
                        // same way.
                        if (params.curve.equals(CurveKind.X25519)) {
                            EciesPublicKeyData publicKey = EciesPublicKeyData.createFromRawPoint(params, ViewFlags.copyFrom(publicKeyProto.getX().toByteArray()), num);
                            byte[] n = privateKeyProto.getKeyValue().toByteArray();
                            EciesPrivateKeyData privateKey = EciesPrivateKeyData.createFromRawKey(publicKey, new PooledHolder(ViewFlags.copyFrom(n), 20));
                            return privateKey;
                        } else {
                            EciesPublicKeyData publicKey = EciesPublicKeyData.createFromPoint(params, new ECPoint(AppUtils.toUnsignedBigInteger(publicKeyProto.getX().toByteArray()),
                                    AppUtils.toUnsignedBigInteger(publicKeyProto.getY().toByteArray())), num);
                            BigInteger unsignedBigInteger = AppUtils.toUnsignedBigInteger(privateKeyProto.getKeyValue().toByteArray());
                            EciesPrivateKeyData privateKey = EciesPrivateKeyData.createFromScalar(publicKey, new Holder(unsignedBigInteger, 22));
                            return privateKey;
                        }
                    } else {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                } else {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
            } catch (ProtoParseException | IllegalArgumentException e) {
                ErrorLog.fail("Parsing EcdsaPrivateKey failed");
                return null;
            }
        } else {
            // A type URL other than the ECIES private key URL is reported through
            // ErrorLogger.fail, with the offending URL appended to the message.
            ErrorLogger.fail(ProtoCaseIndex.concat("Wrong type URL in call to EciesProtoSerialization.parsePrivateKey: ", str));
            return null;
        }
    }

    @Override
    public KeyParameters parseParameters(ParametersSerialization bcs) throws GeneralSecurityException {
        String str = (String) bcs.typeUrl;
        if (str.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
            try {
                AesEaxKeyFormatProto format = AesEaxKeyFormatProto.parseFrom((ByteSequence) bcs.value, ParseRegistry.EMPTY);
                AesEaxParamsBuilder builder = AesEaxParams.builder();
                // Key size and IV size come from the format proto. The tag size stays at the
                // builder default, and the variant follows the output prefix type.
                builder.setKeySize(format.getKeySize());
                builder.setIvSize(format.getParams().getIvSize());
                builder.useDefaultTagSize();
                builder.variant = AesEaxVariants.fromOutputPrefix((OutputPrefixType) bcs.outputPrefix);
                return builder.build();
            } catch (ProtoParseException e) {
                throw new GeneralSecurityException("Parsing AesEaxParameters failed: ", e);
            }
        } else {
            ErrorLogger.fail(ProtoCaseIndex.concat("Wrong type URL in call to AesEaxProtoSerialization.parseParameters: ", str));
            return null;
        }
    }

    @Override
    public Object getSignature(String str, Provider provider) throws NoSuchAlgorithmException {
        // With a null provider, the standard JCA lookup picks the first installed provider that
        // supports the algorithm. Otherwise only the given Provider is asked.
        return provider == null ? Signature.getInstance(str) : Signature.getInstance(str, provider);
    }

    @Override
    public void onFailure(Exception obj) {
        // Only the exception message is logged, after a fixed prefix; the stack trace is not
        // passed on.
        SmsLogs.logger.log(ProtoCaseIndex.concat("SmsRetrieverClient failed to start: ", obj.getMessage()));
    }

    @Override
    public Object toPrimitive(Settings params) throws GeneralSecurityException {
        // Requires params to be EciesPublicKeyData; the cast fails for any other Settings subtype.
        return HybridEncryptFactory.create((EciesPublicKeyData) params);
    }
}
