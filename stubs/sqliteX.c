/*
 * Stand-in for the native SQLite library of the SQLite Android bindings (libsqliteX).
 * It is empty on purpose: it only lets the app's System.loadLibrary("sqliteX") succeed.
 * The SQL itself runs through the Java stand-ins in stubs/org/sqlite/database/ on sqlite-jdbc.
 */
