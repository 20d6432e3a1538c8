/*
 * Called from Unity to open the web dialog: starts WebViewActivity from the current Unity
 * activity, passing the game object, URL and redirect prefix as extras.
 */
package com.solnolix;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class WebViewHelper {
  public static void Init(String gameObject, String url, String redirectCheck, String postData) {
    Activity activity = UnityPlayer.currentActivity;
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra(WebViewActivity.GAMEOBJECT, gameObject);
    intent.putExtra(WebViewActivity.URL, url);
    intent.putExtra(WebViewActivity.URL_REDIRECT_CHECK, redirectCheck);
    // Blank or whitespace-only post data is dropped, so the page loads with GET.
    if (postData != null && postData.trim().length() > 0) {
      intent.putExtra(WebViewActivity.POST_DATA, postData);
    }

    activity.startActivity(intent);
  }
}
