/*
 * Hosts a fragment stack, choosing the first screen from the launching intent, and asks for
 * runtime permissions once the activity is created. On creation, the "type" extra picks fragment y
 * (with all intent extras) or fragment x (with none). On API 23 and up, askPermission collects
 * only the permissions not yet granted and requests them in one batch. onRequestPermissionsResult
 * then reacts to each granted location or phone-state permission. The activity closes itself when
 * its fragment stack becomes empty.
 */
package com.bugtags.library;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.bugtags.library.obfuscated.a_2;
import com.bugtags.library.obfuscated.e_2;
import com.bugtags.library.obfuscated.g_2;
import com.bugtags.library.obfuscated.j;
import com.bugtags.library.obfuscated.x;
import com.bugtags.library.obfuscated.y;

import java.util.ArrayList;
import java.util.List;

public class BugtagsActivity extends a_2 {
    /**
     * Request code that ties the batch request in askPermission to the matching branch in
     * onRequestPermissionsResult.
     */
    final private int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private static final boolean DEBUG = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.btg_activity);

        // A saved state means the activity is being recreated, so no fragment is pushed again. A
        // missing type defaults to 100. Any value other than 100 or 300 pushes nothing.
        if (savedInstanceState == null && getIntent() != null) {
            int type = getIntent().getIntExtra("type", 100);
            if (type == 100) {
                this.pushFragmentToPushStack(y.class, getIntent().getExtras(), false, 0);
            } else if (type == 300) {
                this.pushFragmentToPushStack(x.class, null, false, 0);
            }
        }

        // Runs on every onCreate, including recreation, so the j.L() check below decides whether a
        // request is made again.
        askPermission();
    }

    private void addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
    }

    private void askPermission() {
        // checkSelfPermission and requestPermissions are API 23 calls, so they are reached only
        // under this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!j.L()) {
                j.d(true);
                List<String> permissionsNeeded = new ArrayList<>();
                if (j.isTrackingLocation()) {
                    addPermission(permissionsNeeded, Manifest.permission.ACCESS_COARSE_LOCATION);
                    addPermission(permissionsNeeded, Manifest.permission.ACCESS_FINE_LOCATION);
                }
                addPermission(permissionsNeeded, Manifest.permission.READ_PHONE_STATE);
                addPermission(permissionsNeeded, Manifest.permission.READ_EXTERNAL_STORAGE);
                addPermission(permissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // An empty list means everything is already granted, and no dialog is shown.
                if (permissionsNeeded.size() > 0) {
                    requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // permissions[i] pairs with grantResults[i]. If the request is interrupted, both
                // arrays can be empty and the loop does nothing.
                for(int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    // Either location permission triggers g_2.d().h(), so granting both runs it
                    // twice.
                    if (j.isTrackingLocation()
                            && (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResult == PackageManager.PERMISSION_GRANTED
                            || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResult == PackageManager.PERMISSION_GRANTED)) {
                        g_2.d().h();
                    }
                    if(permission.equals(Manifest.permission.READ_PHONE_STATE) && grantResult == PackageManager.PERMISSION_GRANTED) {
                        j.C();
                    }
                }
                break;
        }
    }

    @Override
    public void onStackEmpty(e_2 event) {
        super.onStackEmpty(event);
        // Ends the activity once the last fragment is popped.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
