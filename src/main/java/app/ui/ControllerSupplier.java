/*
 * Supplies a value from the credential controller on demand. kind selects which of two static
 * controller calls invoke runs: 0 selects the first, and any other value selects the second.
 */
package app.ui;

import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;

import kotlin.jvm.functions.Function0;

public final class ControllerSupplier implements Function0 {
  public final CreatePublicKeyCredentialController controller;

  public ControllerSupplier(CreatePublicKeyCredentialController controller, int i) {
    this.kind = i;
    this.controller = controller;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        return CreatePublicKeyCredentialController.o0o8〇(this.controller);
      default:
        return CreatePublicKeyCredentialController.Oo(this.controller);
    }
  }

  public final int kind;
}
