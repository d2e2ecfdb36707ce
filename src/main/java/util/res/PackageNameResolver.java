package util.res;

import android.content.Context;
import android.content.res.Resources;

import com.yandex.mobile.ads.R;

public final class PackageNameResolver {
    // Falls back to the app's own package when the resource cannot be found.
    public static String getResourcePackageName2(Context context) {
        String resourcePackageName;
        try {
            // Returns the package owning this string resource, which can differ from the app's
            // package name.
            resourcePackageName = context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            resourcePackageName = context.getPackageName();
        }
        return resourcePackageName;
    }
}
