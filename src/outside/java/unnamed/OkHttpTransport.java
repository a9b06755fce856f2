/*
 * Sets up an OkHttp channel builder for one host with fixed defaults. Class initialization first
 * builds MODERN_TLS_SPEC from the default spec, limited to six ECDHE AEAD cipher suites and TLS
 * 1.2, and creates one executor pool that every instance shares. Each instance then makes its own
 * timer pool and passes itself, through a ResponseBuilder and a ChannelBuilderCallback, to the
 * DelegateChannelBuilder that its toString reports.
 */
package unnamed;

import java.util.EnumSet;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocketFactory;

public final class OkHttpTransport extends ChannelBuilderBase {
  public static final SharedResourcePool DEFAULT_FACTORY;
  public final TimeSource clock;
  public final SharedResourcePool executorFactory;
  public SSLSocketFactory sslSocketFactory;
  public final DelegateChannelBuilder delegate;
  public final SharedResourcePool timerFactory;
  public final TlsConnectionSpec connectionSpec;
  public final int maxIdleConnections;
  public final long keepAliveNanos;
  public final long idleTimeoutNanos;
  public final int windowSize;
  public final int maxFrameSize;
  public final int maxStreams;

  public OkHttpTransport(String host) {
    this.clock = Clocks.system;
    this.executorFactory = DEFAULT_FACTORY;
    this.timerFactory = new SharedResourcePool(ThreadFactories.timerService, 23);
    // MODERN_TLS_SPEC is declared below but assigned in the static block, which runs before any
    // constructor, so it is already set here.
    this.connectionSpec = MODERN_TLS_SPEC;
    this.maxIdleConnections = 1;
    this.keepAliveNanos = Long.MAX_VALUE;
    this.idleTimeoutNanos = ThreadFactories.idleTimeoutNanos;
    // 65535 matches the HTTP/2 default initial window size; 4194304 is 4 MiB.
    this.windowSize = 65535;
    this.maxFrameSize = 4194304;
    this.maxStreams = Integer.MAX_VALUE;
    this.delegate =
      new DelegateChannelBuilder(
          host,
          new ResponseBuilder(this, 17),
          new ChannelBuilderCallback(this));
  }

  public static final TlsConnectionSpec MODERN_TLS_SPEC;

  static {
    Logger.getLogger(OkHttpTransport.class.getName());
    TlsConnectionSpecBuilder specBuilder = new TlsConnectionSpecBuilder(TlsConnectionSpec.DEFAULT);
    specBuilder.cipherSuites(new CipherSuiteId[] {
      CipherSuiteId.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
      CipherSuiteId.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
      CipherSuiteId.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
      CipherSuiteId.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
      CipherSuiteId.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
      CipherSuiteId.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256
    });
    specBuilder.tlsVersions(TlsVersionId.TLS_1_2);
    // Reports an error when the builder is not set up for TLS; the flag is set afterwards in
    // either case.
    if (!specBuilder.tls) {
      ErrorLog.reportError("no TLS extensions for cleartext connections");
    }
    specBuilder.supportsTlsExtensions = true;
    MODERN_TLS_SPEC = new TlsConnectionSpec(specBuilder);

    // One executor pool, created once, is given to every instance through executorFactory.
    DEFAULT_FACTORY = new SharedResourcePool(new ExecutorResource(25), 23);

    EnumSet.of(TlsFeature.MTLS, TlsFeature.CUSTOM_MANAGERS);
  }

  @Override
  public String toString() {
    // Only the delegate appears in the string form.
    ToStringHelper helper = MiscHelpers.toStringHelper(this);
    helper.add(this.delegate, "delegate");
    return helper.toString();
  }
}
