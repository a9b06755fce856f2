/*
 * Collects installation token fields and builds an InstallationEntry only when both timing fields
 * are marked as set and the registration status is non-zero.
 */
package unnamed;

/**
 * A builder for {@link InstallationEntry}.
 */
public final class TokenResultBuilder {
  public String authToken;
  public int registrationStatus;
  public String installationId;
  public String refreshToken;
  public long expiresInSecs;
  public long tokenCreationEpochInSecs;
  public String fid;
  /**
   * Bit 1 marks expiresInSecs as set and bit 2 marks tokenCreationEpochInSecs, so the value 3
   * means both are set.
   */
  public byte setFlags;

  public final InstallationEntry build() {
    if (setFlags == 3 && registrationStatus != 0) {
      return new InstallationEntry(
        authToken,
          registrationStatus,
          installationId,
          refreshToken,
          expiresInSecs,
          tokenCreationEpochInSecs,
          fid);
    }
    // Otherwise lists every missing property and returns null after reporting them: a setFlags of
    // 1 with status 0 gives " registrationStatus tokenCreationEpochInSecs".
    StringBuilder missing = new StringBuilder();
    if (registrationStatus == 0) {
      missing.append(" registrationStatus");
    }
    if ((setFlags & 1) == 0) {
      missing.append(" expiresInSecs");
    }
    if ((setFlags & 2) == 0) {
      missing.append(" tokenCreationEpochInSecs");
    }
    ErrorLog.reportError(StringHelpers.concat("Missing required properties:", missing));
    return null;
  }

  public TokenResultBuilder() {
  }
}
