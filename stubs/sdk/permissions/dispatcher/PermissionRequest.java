// Stand-in for PermissionsDispatcher 2.x's PermissionRequest (the served 4.x is AndroidX-only).
package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher 2.x's runtime (the served 4.x is AndroidX-only): a request
 * shown behind a rationale.
 */
public interface PermissionRequest {
    /**
     * The library's interface also has cancel(); this stub omits it.
     */
    void proceed();
}
