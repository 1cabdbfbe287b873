/*
 * Static UI helpers that all work through one shared Activity held in a static field: opening a
 * URL in a viewer app, showing an alert dialog and showing a toast. That field must be set before
 * any call. GoToUrl does nothing while it is null. The dialog and toast helpers post their work to
 * that Activity's UI thread, so callers may use them from any thread.
 */
package com.valvolia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class CommonUtil {
  /**
   * Shared Activity that every helper uses both as the Context and as the thread to post UI work
   * to. Nothing in this class assigns it.
   */
  public static Activity context = null;
  
  public static void GoToUrl(String url) {
    if (context != null) {
      // ACTION_VIEW lets the system pick whichever app handles the URI's scheme, for example a
      // browser for an http URL.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      context.startActivity(intent);
    } 
  }
  
  public static void ShowAlertDialog(final String title, final String content, final String tag, final String okText, final String noText, final boolean isCancelable) {
    // Shows nothing when title or content is null or empty. An okText or noText equal to the empty
    // string leaves that button out. Both buttons have empty listeners, so pressing either one
    // only dismisses the dialog.
    if (title != null && content != null && !title.isEmpty() && !content.isEmpty())
      context.runOnUiThread(new Runnable() {
            public void run() {
              AlertDialog alertDialog = (new AlertDialog.Builder(CommonUtil.context)).create();
              alertDialog.setTitle(title);
              alertDialog.setMessage(content);
              alertDialog.setCancelable(isCancelable);
              if (!"".equals(okText)) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                  };
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, onClickListener);
              } 
              if (!"".equals(noText)) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                  };
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, noText, onClickListener);
              } 
              alertDialog.show();
            }
          }); 
  }
  
  public static void Toast(final String text, final boolean isLong) {
    // The toast is built and shown on the shared Activity's UI thread; isLong picks LENGTH_LONG
    // over LENGTH_SHORT.
    context.runOnUiThread(new Runnable() {
          public void run() {
            Toast toast = Toast.makeText(CommonUtil.context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
          }
        });
  }
}
