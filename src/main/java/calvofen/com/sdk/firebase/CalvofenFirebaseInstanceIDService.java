/*
 * Handles Firebase Instance ID token refreshes by reading the current token and writing it, with a
 * label, to the shared FirebaseController log.
 */
package calvofen.com.sdk.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import calvofen.com.sdk.core.FirebaseController;

public class CalvofenFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = CalvofenFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Concatenation turns a null token into the text null, so logging does not throw on it.
        FirebaseController.getInstance().log( "Refreshed token: " + refreshedToken);
    }
}
