package com.solnolix.unityplugins;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.unity3d.player.UnityPlayer;

public class PermissionGranter {

  /**
   * Holds the GameObject of the latest request. Each call replaces it for all later callbacks.
   */
  private static String UNITY_CALLBACK_GAMEOBJECT_NAME = "";

  private static final String UNITY_CALLBACK_METHOD_NAME = "permissionRequestCallbackIntent";

  private static final String PERMISSION_GRANTED = "PERMISSION_GRANTED";

  private static final String PERMISSION_DENIED = "PERMISSION_DENIED";

  protected static final int PERMISSIONS_REQUEST_CODE = 20160101;

  private static final String TAG = "PermissionGranter";

  /**
   * Request for a permission.
   *
   * @param activity activity used to check and request the permission
   * @param unityCallbackGameObject Unity GameObject that receives the result
   * @param permissionName permission to request
   */
  public static void grantPermission(Activity activity, String unityCallbackGameObject, String permissionName) {
    UNITY_CALLBACK_GAMEOBJECT_NAME = unityCallbackGameObject;
    Log.i(TAG, "GOT REQUEST FOR PERMISSION: " + permissionName);

    // Up to API 22 permissions are granted at install time, so the request is reported as granted
    // right away.
    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
      UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_GRANTED);
    } else {
      try {
        int granted = PermissionChecker.checkCallingOrSelfPermission(activity, permissionName);
        if (granted == PackageManager.PERMISSION_GRANTED) {
          Log.i(TAG, "Already Granted");
          UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_GRANTED);
        } else {
          Log.i(TAG, "NOT GRANTED YET");
          // The system prompt is shown asynchronously. The user's answer arrives later in the
          // activity's onRequestPermissionsResult with this request code, which hands it to
          // onRequestPermissionsResult below.
          ActivityCompat.requestPermissions(activity, new String[]{permissionName}, PERMISSIONS_REQUEST_CODE);
        }
      } catch (Exception e) {
        // Any exception while checking or requesting is reported to Unity as denied.
        Log.w(TAG, String.format("Unable o request permission: %s", e.getMessage()));
        UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_DENIED);
      }
    }
  }

  /**
   * Reports the user's answer to the latest request to Unity.
   */
  public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
    if (requestCode == PERMISSIONS_REQUEST_CODE) {
      boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
      UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, granted ? PERMISSION_GRANTED : PERMISSION_DENIED);
    }
  }
}
