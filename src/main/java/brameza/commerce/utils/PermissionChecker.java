/*
 * Asks the application's PackageManager whether the fixed package "com.brameza.xuepay.szpc" holds
 * a permission. Only the camera check is public.
 */
package brameza.commerce.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import brameza.commerce.application.XuePayApplication;

public class PermissionChecker {

    public static boolean hasCameraPermission(){
        return hasPermission(Manifest.permission.CAMERA );
    }

    private static boolean hasPermission(String permission){
        PackageManager pm = XuePayApplication.getInstance().getApplicationContext().getPackageManager();
        // The check targets the hard-coded package name, not whatever package is running this
        // code.
        return pm.checkPermission(permission, "com.brameza.xuepay.szpc")
                == PackageManager.PERMISSION_GRANTED;
    }


}
