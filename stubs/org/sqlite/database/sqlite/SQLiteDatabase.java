/*
 * Stand-in for org.sqlite.database.sqlite.SQLiteDatabase of the SQLite Android bindings, which no
 * package registry serves. It keeps only the members the app calls and hands every statement to
 * the org.xerial sqlite-jdbc driver (whose SQLite has FTS5) on the database file; query results
 * come back as Android Cursors. This is not the real library.
 */
package org.sqlite.database.sqlite;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public final class SQLiteDatabase {
	private final String path;
	private Connection connection;
	private Thread transactionThread;

	private SQLiteDatabase(String path, Connection connection) {
		this.path = path;
		this.connection = connection;
	}

	/** Opens (creating if needed) the database file at path. */
	static SQLiteDatabase open(String path) {
		try {
			return new SQLiteDatabase(path, DriverManager.getConnection("jdbc:sqlite:" + path));
		} catch (SQLException e) {
			throw error(e, "cannot open " + path);
		}
	}

	private static SQLiteException error(SQLException e, String what) {
		SQLiteException x = new SQLiteException(e.getMessage() + " (" + what + ")");
		x.initCause(e);
		return x;
	}

	private Connection connection() {
		if (connection == null) {
			throw new IllegalStateException("attempt to re-open an already-closed object: SQLiteDatabase: " + path);
		}
		return connection;
	}

	/** Runs a query; null or empty selectionArgs binds nothing, otherwise each ? gets a string. */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		synchronized (this) {
			try (PreparedStatement st = connection().prepareStatement(sql)) {
				if (selectionArgs != null) {
					for (int i = 0; i < selectionArgs.length; i++) {
						st.setString(i + 1, selectionArgs[i]);
					}
				}
				try (ResultSet rs = st.executeQuery()) {
					ResultSetMetaData meta = rs.getMetaData();
					int n = meta.getColumnCount();
					String[] names = new String[n];
					for (int i = 0; i < n; i++) {
						names[i] = meta.getColumnLabel(i + 1);
					}
					// Every row is read into this MatrixCursor before it is returned, so an error
					// while stepping throws here. Android returns a cursor that steps the query
					// lazily, window by window, as it is read.
					MatrixCursor cursor = new MatrixCursor(names);
					while (rs.next()) {
						Object[] row = new Object[n];
						for (int i = 0; i < n; i++) {
							// Integer/Long, Double, String, byte[] or null, as SQLite typed the value
							row[i] = rs.getObject(i + 1);
						}
						cursor.addRow(row);
					}
					return cursor;
				}
			} catch (SQLException e) {
				throw error(e, "while compiling: " + sql);
			}
		}
	}

	/** Runs one statement that returns no rows. */
	public void execSQL(String sql) {
		synchronized (this) {
			try (Statement st = connection().createStatement()) {
				st.execute(sql);
			} catch (SQLException e) {
				throw error(e, "while executing: " + sql);
			}
		}
	}

	/** Runs one statement with bound arguments (null, byte[], numbers, booleans as 1/0, else text). */
	public void execSQL(String sql, Object[] bindArgs) {
		synchronized (this) {
			try (PreparedStatement st = connection().prepareStatement(sql)) {
				bind(st, bindArgs);
				st.execute();
			} catch (SQLException e) {
				throw error(e, "while executing: " + sql);
			}
		}
	}

	/** DELETE FROM table [WHERE whereClause]; returns the number of rows deleted. */
	public int delete(String table, String whereClause, String[] whereArgs) {
		String sql = "DELETE FROM " + table + (whereClause == null || whereClause.isEmpty() ? "" : " WHERE " + whereClause);
		synchronized (this) {
			try (PreparedStatement st = connection().prepareStatement(sql)) {
				bind(st, whereArgs);
				return st.executeUpdate();
			} catch (SQLException e) {
				throw error(e, "while executing: " + sql);
			}
		}
	}

	private static void bind(PreparedStatement st, Object[] args) throws SQLException {
		if (args == null) {
			return;
		}
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			if (a == null) {
				st.setNull(i + 1, java.sql.Types.NULL);
			} else if (a instanceof byte[]) {
				st.setBytes(i + 1, (byte[]) a);
			} else if (a instanceof Double || a instanceof Float) {
				st.setDouble(i + 1, ((Number) a).doubleValue());
			} else if (a instanceof Number) {
				st.setLong(i + 1, ((Number) a).longValue());
			} else if (a instanceof Boolean) {
				st.setLong(i + 1, ((Boolean) a) ? 1 : 0);
			} else {
				st.setString(i + 1, a.toString());
			}
		}
	}

	/** Switches the file to write-ahead logging; false if SQLite kept another journal mode. */
	public boolean enableWriteAheadLogging() {
		// Returns whatever journal mode SQLite reports. Android's version sets a flag and
		// reconfigures its pool instead, returning false for read-only or in-memory databases and
		// throwing IllegalStateException while a transaction is open.
		Cursor c = rawQuery("PRAGMA journal_mode=WAL", null);
		try {
			return c.moveToFirst() && "wal".equalsIgnoreCase(c.getString(0));
		} finally {
			c.close();
		}
	}

	/** True while this thread holds the open helper's create/upgrade transaction. */
	public boolean isDbLockedByCurrentThread() {
		return transactionThread == Thread.currentThread();
	}

	/** Always false, as on Android since API 16. */
	@Deprecated
	public boolean isDbLockedByOtherThreads() {
		return false;
	}

	public boolean isOpen() {
		return connection != null;
	}

	public void close() {
		synchronized (this) {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					throw error(e, "while closing " + path);
				} finally {
					connection = null;
				}
			}
		}
	}

	// --- used by SQLiteOpenHelper ---

	int getVersion() {
		Cursor c = rawQuery("PRAGMA user_version", null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	void setVersion(int version) {
		execSQL("PRAGMA user_version = " + version);
	}

	void beginTransaction() {
		execSQL("BEGIN EXCLUSIVE");
		transactionThread = Thread.currentThread();
	}

	void endTransaction(boolean successful) {
		transactionThread = null;
		execSQL(successful ? "COMMIT" : "ROLLBACK");
	}
}
