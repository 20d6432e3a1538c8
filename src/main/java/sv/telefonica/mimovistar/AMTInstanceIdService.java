/*
 * Exposes the current Firebase instance ID token through one static call; the subclass itself
 * overrides nothing.
 */
package sv.telefonica.mimovistar;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class AMTInstanceIdService extends FirebaseInstanceIdService {
    private static final String TAG = "AMTIdService";

    public static String getToken()
    {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
