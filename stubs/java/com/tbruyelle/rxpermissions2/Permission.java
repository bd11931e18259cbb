// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2.Permission), written from the project's calls.
// Not the library's source.
package com.tbruyelle.rxpermissions2;

/** The answer for one permission name. */
public class Permission {

    private final boolean granted;

    public Permission(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
