/*
 * Declares creating a DatabaseConnection for a file name.
 */
package sqlite;

public interface ConnectionFactory {
    DatabaseConnection createFileHandle(String fileName);
}
