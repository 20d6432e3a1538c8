/*
 * Shows a full-screen dialog that holds a WebView, loads a URL with GET or POST, and reports back
 * to a Unity GameObject through its "RedirectDetected" method. getInstance packs the inputs into
 * the fragment arguments, onAttach keeps the host activity, and onCreateView reads the arguments
 * and builds the page and a round close button. A navigation to a URL that starts with the
 * redirect prefix, a press of the close button, or a failure during setup sends the message and
 * finishes the host activity. onCreateDialog removes the title bar, and onStart stretches the
 * dialog window to fill the screen.
 */
package com.solnolix;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.player.UnityPlayer;

public class WebViewDialog extends DialogFragment {
  private WebView webView;
  /**
   * Set in onAttach, which the fragment lifecycle calls before onCreateView, so the WebView, the
   * clients and the close listener can all use it.
   */
  private Activity myActivity;

  public static final String TAG = "WebViewDialog";
  /**
   * Given in dp and converted with getPixelsFromDP, so 30 dp is the side of the square button
   * whose oval background makes it round.
   */
  public static final int ROUND_HEIGHT_WIDTH_BUTTON = 30; // Ancho/Alto del botón cerrar a dibujar con el drawable
  public static final int CLOSE_BUTTON_MARGINS = 4; // Offset del botón cerrar dependiendo de la ubicación del botón pixeles
  /**
   * With 0 the WebView fills the whole layout, edge to edge.
   */
  public static final int DIALOG_MARGINS = 0; // Offset del diálogo completo

  /**
   * The values go into the arguments bundle rather than fields because the system rebuilds a
   * fragment from its arguments after a configuration change. POST_DATA is left out when postData
   * is null; onCreateView then reads null and loads with GET.
   */
  public static WebViewDialog getInstance(String gameObject, String url, String redirectCheck, String postData) {
    Bundle args = new Bundle();
    args.putString(WebViewActivity.GAMEOBJECT, gameObject);
    args.putString(WebViewActivity.URL, url);
    args.putString(WebViewActivity.URL_REDIRECT_CHECK, redirectCheck);
    if (postData != null) {
      args.putString(WebViewActivity.POST_DATA, postData);
    }

    WebViewDialog dialog = new WebViewDialog();
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    myActivity = activity;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    FrameLayout mainLayout = new FrameLayout(getActivity());
    mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    // Alpha 127 of 255 gives black at about half opacity behind the page.
    mainLayout.setBackgroundColor(Color.argb(127, 0, 0, 0));
    mainLayout.setFocusable(true);
    mainLayout.setFocusableInTouchMode(true);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    layoutParams.setMargins(getPixelsFromDP(DIALOG_MARGINS), getPixelsFromDP(DIALOG_MARGINS), getPixelsFromDP(DIALOG_MARGINS), getPixelsFromDP(DIALOG_MARGINS));
    final String gameObject = getArguments().getString(WebViewActivity.GAMEOBJECT);
    final String url = getArguments().getString(WebViewActivity.URL);
    final String urlRedirectCheck = getArguments().getString(WebViewActivity.URL_REDIRECT_CHECK);
    final String postData = getArguments().getString(WebViewActivity.POST_DATA);

    // Any exception while building the view sends "RedirectDetected" with the unchanged URL,
    // finishes the host and returns null, so no view is shown.
    try {
      webView = new WebView(myActivity, null, android.R.attr.webTextViewStyle);
      Window window = myActivity.getWindow();
      // myActivity.setProgress in the chrome client below updates the progress bar that this
      // feature requests on the host window.
      window.requestFeature(Window.FEATURE_PROGRESS);
      WebSettings webSettings = webView.getSettings();
      webSettings.setSupportZoom(false);
      webSettings.setJavaScriptEnabled(true);
      // These two setters exist from API 16, so older devices skip them.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
      }

      webView.setWebChromeClient(new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int progress) {
          // The WebView reports 0 to 100, while Activity.setProgress takes 0 to 10000, so 50
          // becomes 5000.
          myActivity.setProgress(progress * 100);
        }
      });

      webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          if (url.startsWith(urlRedirectCheck)) {
            try {
              // An exception from the Unity call is ignored, so the activity still finishes.
              UnityPlayer.UnitySendMessage(gameObject, "RedirectDetected", url);
            } catch (Exception ignored) {
            }

            myActivity.finish();
            return true;
          } else {
            return false;
          }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
          super.onReceivedError(view, request, error);
          try {
            Log.i(TAG, error.toString());
          } catch (Exception ignored) {
          }
        }

        @Override
        public void onLoadResource(WebView view, final String url) {
          Log.i(TAG, url);
          super.onLoadResource(view, url);
        }
      });

      // postData.getBytes() encodes the body with the platform default charset.
      if (postData == null) {
        webView.loadUrl(url);
      } else {
        byte[] postDataBytes = postData.getBytes();
        webView.postUrl(url, postDataBytes);
      }

      mainLayout.addView(webView, layoutParams);
      webView.setVisibility(View.VISIBLE);
      mainLayout.requestFocus();
      webView.requestFocus();
      webView.requestFocusFromTouch();
      webView.requestFocus(View.FOCUS_DOWN);
      Button closeButton = new Button(getActivity());
      closeButton.setText("X");
      closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
      closeButton.setTypeface(null, Typeface.BOLD);
      // One dp of bottom padding lifts the "X" slightly inside the circle.
      closeButton.setPadding(0, 0, 0, getPixelsFromDP(1));
      closeButton.setTextColor(Color.rgb(124, 124, 124));
      GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.OVAL);
      shape.setStroke(getPixelsFromDP(2), Color.rgb(124, 124, 124));
      shape.setColor(Color.TRANSPARENT);
      // The test is strictly greater than JELLY_BEAN, so API 16 itself takes the older
      // setBackgroundDrawable branch.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
        closeButton.setBackground(shape);
      } else {
        closeButton.setBackgroundDrawable(shape);
      }

      // The button sits in the top end corner. At density 2.0 it is 60 px square, with 8 px
      // margins from the top and end.
      FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(getPixelsFromDP(ROUND_HEIGHT_WIDTH_BUTTON), getPixelsFromDP(ROUND_HEIGHT_WIDTH_BUTTON), Gravity.TOP | Gravity.END);
      closeButtonParams.setMargins(0, getPixelsFromDP(CLOSE_BUTTON_MARGINS), getPixelsFromDP(CLOSE_BUTTON_MARGINS), 0);
      mainLayout.addView(closeButton, closeButtonParams);
      closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The empty string marks a close by the user; the redirect and failure paths send a URL
          // instead. The host is finished as well as the dialog dismissed.
          UnityPlayer.UnitySendMessage(gameObject, "RedirectDetected", "");
          WebViewDialog.this.dismiss();
          myActivity.finish();
        }
      });
    } catch (Exception ex) {
      UnityPlayer.UnitySendMessage(gameObject, "RedirectDetected", url);
      myActivity.finish();
      return null;
    }

    return mainLayout;
  }

  /*
   * Set the Dimensions of the Dialog
   */
  @Override
  public void onStart() {
    super.onStart();
    // getDialog is null when the fragment is not shown as a dialog, hence the checks.
    Dialog dialog = getDialog();
    // safety check
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // Without this the dialog window keeps its default wrap size, even though the layout
        // inside it matches parent.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      }
    }
  }

  /**
   * Creates the dialog without a title bar.
   */
  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Window window = dialog.getWindow();
    if (window != null) {
      // A window feature must be requested before content is set, which is why this runs in
      // onCreateDialog rather than in onStart.
      window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    return dialog;
  }

  protected int getPixelsFromDP(int dp) {
    // Adding 0.5 before truncation rounds to the nearest pixel: 4 dp at density 2.625 gives 10.5 +
    // 0.5, which is 11 px.
    return (int) (dp * getActivity().getResources().getDisplayMetrics().density + 0.5f);
  }

}
