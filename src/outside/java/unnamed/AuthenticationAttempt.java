package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one authentication attempt (authentication URI, redirect URI and state string) so it can
 * be passed through a Parcel. equals and hashCode call methods on all three strings, so every
 * field must be non-null for them to work. writeToParcel writes the fields in declaration order,
 * and CREATOR has to read them back in that same order.
 */
public final class AuthenticationAttempt implements Parcelable {
  public final String authenticationUri;

  public final String redirectUri;

  public final String state;

  public AuthenticationAttempt(String authenticationUri, String redirectUri, String state) {
    this.authenticationUri = authenticationUri;
    this.redirectUri = redirectUri;
    this.state = state;
  }


  @Override
  public boolean equals(Object other) {
    // Identity short-circuits to true; otherwise the object must be an AuthenticationAttempt with
    // all three strings equal.
    if (this != other) {
      if (other instanceof AuthenticationAttempt) {
        AuthenticationAttempt o = (AuthenticationAttempt) other;
        return this.authenticationUri.equals(o.authenticationUri) && this.redirectUri.equals(o.redirectUri) && this.state.equals(o.state);
      }

      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order: authenticationUri is scaled by 31 first, redirectUri
    // is combined through the helper, and state is added last.
    return (SpecialEffectsHelper.hashCombineString(authenticationUri.hashCode() * 31, 31, this.redirectUri)
            + this.state.hashCode());
  }

  @Override
  public String toString() {
    return "AuthenticationAttempt(authenticationUri=" + this.authenticationUri + ", redirectUri=" + this.redirectUri + ", state=" + this.state + ")";
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors, only the three strings.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Write order is part of the parcel format: authenticationUri, then redirectUri, then state.
    parcel.writeString(this.authenticationUri);
    parcel.writeString(this.redirectUri);
    parcel.writeString(this.state);
  }

    public static final AuthenticationAttemptCreator CREATOR = new AuthenticationAttemptCreator();


}
