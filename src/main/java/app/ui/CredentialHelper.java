/*
 * Static helpers that build Android credential-provider options, requests, responses, entries and
 * actions, add entries and actions to a response builder, and widen an EditText's handwriting
 * area. Each method passes its arguments straight to the platform constructor or builder call, so
 * the platform's own argument checks apply unchanged.
 */
package app.ui;

import android.app.slice.Slice;
import android.os.Bundle;
import android.service.credentials.Action;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.BeginGetCredentialRequest;
import android.service.credentials.BeginGetCredentialResponse;
import android.service.credentials.CredentialEntry;
import android.service.credentials.RemoteEntry;
import android.widget.EditText;

public abstract class CredentialHelper {
    public static void initResources() {
    }

    /**
     * Creates an option with an empty candidate-query bundle; use newGetOptionWithBundle when the
     * query needs extra data.
     */
    public static BeginGetCredentialOption newGetOption(
            String id,
            String type) {
        return new android.service.credentials.BeginGetCredentialOption(
                id, type, Bundle.EMPTY);
    }

    public static BeginGetCredentialOption newGetOptionWithBundle(
            String id,
            String type,
            Bundle bundle) {
        return new android.service.credentials.BeginGetCredentialOption(
                id, type, bundle);
    }

    public static BeginGetCredentialRequest.Builder newGetRequestBuilder() {
        return new BeginGetCredentialRequest.Builder();
    }

    public static BeginGetCredentialResponse.Builder newCredentialResponseBuilder() {
        return new BeginGetCredentialResponse.Builder();
    }

    public static CredentialEntry newCredentialEntry(
            BeginGetCredentialOption beginGetCredentialOption,
            Slice slice) {
        return new CredentialEntry(beginGetCredentialOption, slice);
    }

    public static Action newAction(Slice slice) {
        return new Action(slice);
    }

    /**
     * A response holds a single remote entry, so a second call replaces the first, unlike the add
     * methods below, which append.
     */
    public static void addRemoteCredentialEntry(
            BeginGetCredentialResponse.Builder responseBuilder,
            RemoteEntry remoteEntry) {
        responseBuilder.setRemoteCredentialEntry(remoteEntry);
    }

    public static void addAuthenticationAction(
            BeginGetCredentialResponse.Builder responseBuilder,
            Action action) {
        responseBuilder.addAuthenticationAction(action);
    }

    public static void addCredentialEntry(
            BeginGetCredentialResponse.Builder responseBuilder,
            CredentialEntry credentialEntry) {
        responseBuilder.addCredentialEntry(credentialEntry);
    }

    public static void prepareResources() {
    }

    public static void releaseResources() {
    }

    /**
     * Extends the area where stylus handwriting can start by 10 px to the left and right and 15 px
     * above and below the view's bounds.
     */
    public static void setHandwritingOffsets(EditText viewToCheck) {
        viewToCheck.setHandwritingBoundsOffsets(10f, 15f, 10f, 15f);
    }
}
