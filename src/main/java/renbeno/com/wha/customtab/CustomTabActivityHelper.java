package renbeno.com.wha.customtab;

import android.app.Activity;
import android.net.Uri;

/**
 * Declares only the fallback interface; the class itself holds no state.
 */
public class CustomTabActivityHelper {

    /**
     * Opens the URI some other way when no Custom Tab is available.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
