// Stand-in for PermissionsDispatcher 2.x's GrantableRequest (the served 4.x is AndroidX-only).
package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher 2.x's runtime: a request that can also run the guarded
 * method once the permissions are granted.
 */
public interface GrantableRequest extends PermissionRequest {
    void grant();
}
