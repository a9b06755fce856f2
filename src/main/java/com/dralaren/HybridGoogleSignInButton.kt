package com.dralaren

import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.belvovik.R
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.jalderix.nitro.core.NullType
import com.jalderix.nitro.dralaren.HybridGoogleSignInButtonSpec
import com.jalderix.nitro.dralaren.OneTapConfigureParams
import com.jalderix.nitro.dralaren.OneTapResponse
import com.jalderix.nitro.dralaren.OneTapResponseType
import com.jalderix.nitro.dralaren.OneTapSuccessData
import com.jalderix.nitro.dralaren.OneTapUser
import com.jalderix.nitro.dralaren.Variant_NullType_OneTapSuccessData
import com.jalderix.nitro.dralaren.Variant_NullType_String

/**
 * The Google sign-in button: a press asks Credential Manager for a Google ID token for params'
 * web client, and hands the One Tap response to onSignIn.
 */
class HybridGoogleSignInButton(private val context: ThemedReactContext) : HybridGoogleSignInButtonSpec() {
  override var params: OneTapConfigureParams? = null
  override var onSignIn: ((OneTapResponse) -> Unit)? = null

  val view: View = Button(context).apply {
    setText(R.string.google_sign_in)
    setOnClickListener { signIn() }
  }

  fun beforeUpdate() {}

  fun afterUpdate() {}

  fun onDropView() {}

  private fun signIn() {
    val params = params ?: return
    val option = GetGoogleIdOption.Builder()
      .setServerClientId(params.webClientId)
      .setHostedDomainFilter(params.hostedDomain?.asSecondOrNull())
      .setNonce(params.nonce?.asSecondOrNull())
      .setAutoSelectEnabled(params.autoSelectOnSignIn ?: false)
      .build()
    val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
    val callback = object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
      override fun onResult(result: GetCredentialResponse) {
        onSignIn?.invoke(success(GoogleIdTokenCredential.createFrom(result.credential.data)))
      }

      // Any other failure, such as the user closing the sheet, counts as cancelled
      override fun onError(e: GetCredentialException) {
        val type = if (e is NoCredentialException) OneTapResponseType.NOSAVEDCREDENTIALFOUND else OneTapResponseType.CANCELLED
        onSignIn?.invoke(OneTapResponse(type, Variant_NullType_OneTapSuccessData.create(NullType)))
      }
    }
    CredentialManager.create(context).getCredentialAsync(context, request, null, ContextCompat.getMainExecutor(context), callback)
  }

  /** The user comes from the ID token's claims; only its id falls back to the credential's. */
  private fun success(credential: GoogleIdTokenCredential): OneTapResponse {
    val claims = IdTokenClaims.parse(credential.idToken)
    val user = OneTapUser(claims?.sub ?: credential.id, text(claims?.email), text(claims?.name),
        text(claims?.givenName), text(claims?.familyName), text(claims?.picture))
    val data = OneTapSuccessData(user, emptyArray(), credential.idToken, text(null))
    return OneTapResponse(OneTapResponseType.SUCCESS, Variant_NullType_OneTapSuccessData.create(data))
  }

  private fun text(value: String?): Variant_NullType_String =
      if (value == null) Variant_NullType_String.create(NullType) else Variant_NullType_String.create(value)
}
