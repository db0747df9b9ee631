/*
 * Empty marker type for connections returned by ConnectionFactory.
 */
package sqlite;

public interface DatabaseConnection {
}
