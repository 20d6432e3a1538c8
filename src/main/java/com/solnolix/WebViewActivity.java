package com.solnolix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

// Shows a WebViewDialog with the URL passed in the intent
public class WebViewActivity extends Activity {
  public static final String TAG = "WebView";
  public static final String GAMEOBJECT = "com.solnolix.GAMEOBJECT";
  public static final String URL = "com.solnolix.URL";
  public static final String URL_REDIRECT_CHECK = "com.solnolix.URL_REDIRECT_CHECK";
  public static final String POST_DATA = "com.solnolix.POST_DATA";

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    String gameObject = intent.getStringExtra(GAMEOBJECT);
    String url = intent.getStringExtra(URL);
    String redirectCheck = intent.getStringExtra(URL_REDIRECT_CHECK);
    String postData = null;
    // POST_DATA is absent when the caller had no body. postData then stays null and the dialog
    // loads the URL with GET instead of POST.
    if (intent.hasExtra(POST_DATA)) {
      postData = intent.getStringExtra(POST_DATA);
    }

    FragmentManager fm = getFragmentManager();
    // This activity only hosts the dialog. Every way of closing the dialog also finishes this
    // activity. When the activity is made again (a rotation), the fragment manager restores the
    // dialog.
    if (savedInstanceState == null) {
      WebViewDialog dialog = WebViewDialog.getInstance(gameObject, url, redirectCheck, postData);
      dialog.setCancelable(false); // No cierra el diálogo cuando se hace clic fuera de él
      dialog.show(fm, "View");
      dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

  }
}
