package com.dralaren

import android.accounts.Account
import android.app.Activity
import android.content.Intent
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
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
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
 * web client, and hands the One Tap response to onSignIn. When params name scopes or ask offline
 * access, Google's authorization is asked for them before the success is handed on.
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
    // Without params, a press does nothing and onSignIn is never called.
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
        // The only option requested is a Google ID option, so the credential is read as a Google
        // ID token.
        val credential = GoogleIdTokenCredential.createFrom(result.credential.data)
        val scopes = params.scopes?.asSecondOrNull() ?: emptyArray()
        // Either scopes or offline access routes through authorize. Otherwise the success carries
        // no granted scopes and no auth code.
        if (scopes.isEmpty() && params.offlineAccess != true) onSignIn?.invoke(success(credential, null))
        else authorize(params, scopes, credential)
      }

      // Any other failure, such as the user closing the sheet, counts as cancelled
      override fun onError(e: GetCredentialException) {
        failed(if (e is NoCredentialException) OneTapResponseType.NOSAVEDCREDENTIALFOUND else OneTapResponseType.CANCELLED)
      }
    }
    // The callback runs on the main executor. With no cancellation signal, a request in flight
    // cannot be cancelled from here.
    CredentialManager.create(context).getCredentialAsync(context, request, null, ContextCompat.getMainExecutor(context), callback)
  }

  /**
   * Asks Google for params' scopes for the signed-in account, and for a server auth code for params'
   * web client when offlineAccess is set. A request names at least one scope, so offline access
   * alone asks for the ones the ID token already stands for. When Google needs the user's consent,
   * its screen answers through the current activity; a refusal or a closed screen is CANCELLED.
   */
  private fun authorize(params: OneTapConfigureParams, scopes: Array<String>, credential: GoogleIdTokenCredential) {
    val request = AuthorizationRequest.builder()
      .setRequestedScopes(scopes.ifEmpty { arrayOf("openid", "email", "profile") }.map { Scope(it) })
      .setAccount(Account(credential.id, "com.google"))
    if (params.offlineAccess == true) request.requestOfflineAccess(params.webClientId)
    Identity.getAuthorizationClient(context).authorize(request.build())
      .addOnSuccessListener { result ->
        val activity = context.currentActivity
        // Without a resolution the grant is already complete and is answered at once. With a
        // resolution but no activity to show the consent screen, the result counts as cancelled.
        if (!result.hasResolution()) onSignIn?.invoke(success(credential, result))
        else if (activity == null) failed(OneTapResponseType.CANCELLED)
        else {
          // The listener is added before the screen starts, so the result cannot arrive unheard.
          context.addActivityEventListener(object : BaseActivityEventListener() {
            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
              // Results for other request codes are passed over, and the listener stays until its
              // own result arrives.
              if (requestCode != AUTHORIZATION_REQUEST) return
              // The listener is removed before handing on, so it answers at most once.
              context.removeActivityEventListener(this)
              try {
                // A refused or failed consent makes getAuthorizationResultFromIntent throw
                // ApiException.
                onSignIn?.invoke(success(credential, Identity.getAuthorizationClient(activity).getAuthorizationResultFromIntent(data)))
              } catch (e: ApiException) {
                failed(OneTapResponseType.CANCELLED)
              }
            }
          })
          // Google's authorization result carries a pending intent whenever hasResolution is true.
          activity.startIntentSenderForResult(result.pendingIntent!!.intentSender, AUTHORIZATION_REQUEST, null, 0, 0, 0)
        }
      }
      .addOnFailureListener { failed(OneTapResponseType.CANCELLED) }
  }

  private fun failed(type: OneTapResponseType) {
    // Every failure carries null success data.
    onSignIn?.invoke(OneTapResponse(type, Variant_NullType_OneTapSuccessData.create(NullType)))
  }

  /**
   * The user comes from the ID token's claims; only its id falls back to the credential's. The
   * scopes and server auth code are what an authorization granted, if one was asked.
   */
  private fun success(credential: GoogleIdTokenCredential, granted: AuthorizationResult?): OneTapResponse {
    val claims = IdTokenClaims.parse(credential.idToken)
    // If the token's claims fail to parse, every user field is null except the id, which comes
    // from the credential.
    val user = OneTapUser(claims?.sub ?: credential.id, text(claims?.email), text(claims?.name),
        text(claims?.givenName), text(claims?.familyName), text(claims?.picture))
    // Without an authorization, the granted scopes are an empty array and the auth code is null.
    val data = OneTapSuccessData(user, granted?.grantedScopes.orEmpty().toTypedArray(), credential.idToken,
        text(granted?.serverAuthCode))
    return OneTapResponse(OneTapResponseType.SUCCESS, Variant_NullType_OneTapSuccessData.create(data))
  }

  private fun text(value: String?): Variant_NullType_String =
      if (value == null) Variant_NullType_String.create(NullType) else Variant_NullType_String.create(value)

  private companion object {
    // At 27253, this code fits in the 16 bits that request codes through a FragmentActivity are
    // limited to.
    const val AUTHORIZATION_REQUEST = 0x6a75
  }
}
