package com.renrovo;

import java.security.Permission;

/**
 * Keeps the test JVM alive through the app's System.exit calls: an exit throws a
 * SecurityException instead, and is counted.
 */
class ExitGuard extends SecurityManager {
    volatile int exits;

    static ExitGuard install() {
        ExitGuard guard = new ExitGuard();
        System.setSecurityManager(guard);
        return guard;
    }

    void uninstall() {
        System.setSecurityManager(null);
    }

    @Override
    public void checkExit(int status) {
        exits++;
        throw new SecurityException("System.exit(" + status + ") in a test");
    }

    @Override
    public void checkPermission(Permission permission) {
    }

    @Override
    public void checkPermission(Permission permission, Object context) {
    }
}
