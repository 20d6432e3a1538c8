package com.solnolix.apphelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppHelper {
  public static void OpenAppIfInstalled(Context ctx, String packageName, String marketUrl){
    PackageManager pm = ctx.getPackageManager();
    try {
      // Throws NameNotFoundException when the package is not installed. The user is then sent to
      // marketUrl instead, as when the package has no launch activity.
      pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      Intent intent = pm.getLaunchIntentForPackage(packageName);
      ctx.startActivity(intent != null ? intent : new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
    } catch (PackageManager.NameNotFoundException e) {
      ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
    }
  }
}
