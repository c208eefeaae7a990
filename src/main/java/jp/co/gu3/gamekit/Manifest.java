/*
 * Exposes the C2D_MESSAGE permission name as a string constant nested under a permission class.
 */
package jp.co.gu3.gamekit;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.co.gu3.yellow.permission.C2D_MESSAGE";
    }
}
