/*
 * Implements the custom-tab fallback by starting PmPage01 from the given activity and passing the
 * URI's text as the KEY_URL string extra.
 */
package renbeno.com.wha.customtab;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import renbeno.com.wha.oldfile.PmPage01;

public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {
  @Override
  public void openUri(Activity activity, Uri uri) {
    Intent intent = new Intent(activity, PmPage01.class);
    intent.putExtra("KEY_URL", uri.toString());
    activity.startActivity(intent);
  }
}
