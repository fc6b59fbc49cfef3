// Stand-in for com.tbruyelle.rxpermissions.Permission (RxPermissions for RxJava 1), which no
// registry here serves: the answer to one runtime permission, with the members the app reads.
package com.tbruyelle.rxpermissions;

/**
 * One permission's answer: whether it was granted and, if not, whether the system would still
 * show a rationale (false after a denial with "don't ask again").
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{" + name + ", granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + "}";
    }
}
