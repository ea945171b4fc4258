// Stand-in for EasyPermissions (3.0.0 is AndroidX only): asks through the support library for what is not yet granted.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms)
            if (ContextCompat.checkSelfPermission(host, perm) != PackageManager.PERMISSION_GRANTED) missing.add(perm);
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(host, missing.toArray(new String[0]), requestCode);
    }
}
