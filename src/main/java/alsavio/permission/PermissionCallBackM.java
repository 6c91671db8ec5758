/*
 * Callbacks reporting which requested permissions were granted or denied, per request code.
 */
package alsavio.permission;

public interface PermissionCallBackM {

    void onPermissionGrantedM(int requestCode, String... perms);

    void onPermissionDeniedM(int requestCode, String... perms);
}
