/*
 * Checked exception built from either a message or a cause.
 */
package ctrip.business.orm;

public class SqliteException extends Exception {
    public SqliteException(String message) {
        super(message);
    }

    public SqliteException(Throwable cause) {
        super(cause);
    }
}
