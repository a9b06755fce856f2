/*
 * Static wrappers around newer Android view APIs: content-info builders for received clip data,
 * view translation requests and responses, render effects and rounded window corners. Each method
 * forwards straight to a single platform call and adds no logic of its own, so the references to
 * those newer APIs sit in one class. The translation pair writes and reads under the same
 * "android:text" key, so a response value is found only for a request built with
 * setTranslationValue or that same key.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

public abstract class ApiCompatHelper
{
    public static void doNothing() {}

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static ViewTranslationRequest.Builder newTranslationRequestBuilder(
            AutofillId forId, long supportedFormats) {
        return new ViewTranslationRequest.Builder(forId, supportedFormats);
    }

    public static void setTranslationValue(ViewTranslationRequest.Builder builder, TranslationRequestValue value) {
        builder.setValue("android:text", value);
    }

    public static TranslationResponseValue getTranslationValue(ViewTranslationResponse response) {
        return response.getValue("android:text");
    }

    public static void clearRenderEffect(View view) {
        // Passing null removes any render effect set earlier on the view.
        view.setRenderEffect(null);
    }

    public static RoundedCorner getTopRightRoundedCorner(WindowInsets windowInsets) {
        // Returns null when the insets carry no rounded corner for this position; the top-left
        // getter below behaves the same way.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static RoundedCorner getTopLeftRoundedCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }
}
