/*
 * Base for screens that need runtime permissions. mayRequestPermission checks each permission it
 * is given and requests only the missing ones under a fixed request code. When the system answers,
 * onRequestPermissionsResult folds all grant results into one flag and passes it to
 * requestPermissionResult, which the subclass implements.
 */
package com.belrevio.client.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请的基类，结果交给 requestPermissionResult。
 */
public abstract class CheckPermissionsActivity extends BaseActivity {

    private static final int PERMISSION_REQUEST_CODE = 0x100;

    /**
     * @return 全部已授权时为 true；否则申请缺少的权限并返回 false
     */
    public boolean mayRequestPermission(String[] permissions) {
        // With an empty input array the list stays empty, and the method returns true without
        // asking.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Starts false for an empty result array, which the system can deliver when the
            // request is interrupted, and any single denial also makes it false.
            boolean allow = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allow = false;
                }
            }
            requestPermissionResult(allow);
        }
    }

    /**
     * 权限申请结果：全部允许时 allowPermission 为 true
     */
    public abstract void requestPermissionResult(boolean allowPermission);
}
