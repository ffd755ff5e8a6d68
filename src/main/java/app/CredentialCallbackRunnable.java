/*
 * Packs many different credential follow-up actions into one Runnable type. The kind fixed at
 * construction picks which static handler receives the stored callback when the runnable is posted
 * and run.
 */
package app;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.getcredential.GetCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController;

// runs one of several credential callback actions, chosen by kind
public final class CredentialCallbackRunnable implements Runnable {
   /**
    * Values 0 through 11 select a dedicated case. Any other value, including a negative one, falls
    * to the default branch.
    */
   public final int kind;
   public final CredentialManagerCallback callback;

   public CredentialCallbackRunnable(CredentialManagerCallback callback, int kind) {
      this.kind = kind;
      this.callback = callback;
   }

   @Override
   public final void run() {
      // Each case makes exactly one call and returns, so no case falls through into the next.
      switch (this.kind) {
         case 0:
            CreatePublicKeyCredentialController.〇〇(this.callback);
            return;
         case 1:
            CreatePublicKeyCredentialController.〇o〇0O〇0O(this.callback);
            return;
         case 2:
            CredentialProviderPlayServicesImpl.$r8$lambda$e26_TJ45BetGQtJZIcAQ5s9rm3c(this.callback);
            return;
         case 3:
            CredentialProviderPlayServicesImpl.$r8$lambda$v2_cK85gsZZQw32xnN1qU13GbKQ(this.callback);
            return;
         case 4:
            CredentialProviderPlayServicesImpl.$r8$lambda$eKxW_gs1lUPICybr1syVFaQsVp0(this.callback);
            return;
         case 5:
            CredentialProviderPlayServicesImpl.$r8$lambda$Qhj5bSmYMsKY2IK3G30xvMhtcXQ(this.callback);
            return;
         case 6:
            CredentialProviderPlayServicesImpl.$r8$lambda$hCjUIdJpkFZZ_R4jPEVDfW9xTXk(this.callback);
            return;
         case 7:
            CredentialProviderPlayServicesImpl.$r8$lambda$v5kLi_w59Ybz8Cu6DmJc3hm3YW4(this.callback);
            return;
         case 8:
            CredentialProviderPlayServicesImpl.$r8$lambda$ZmeORH0b9a1FJ17DY04w0WU6DDE(this.callback);
            return;
         case 9:
            CredentialProviderPlayServicesImpl.$r8$lambda$27hAKj8hhFiHQnNA1lTKsiG_Oxw(this.callback);
            return;
         case 10:
            GetCredentialController.〇o0〇o0(this.callback);
            return;
         case 11:
            ((ResponseUtils.Companion) null).〇Ooo(this.callback);
            return;
         default:
            // Reached for every kind outside 0–11.
            SignalCredentialStateController.〇O(this.callback);
      }
   }
}
