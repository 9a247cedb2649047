package br.com.sankhya.jape.core;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in for the host ERP's JapeSession: a JDBC connection to the database named by the system
 * property jape.url (by default an in-memory H2 database), bound to the calling thread from open()
 * to close().
 */
public class JapeSession {

	private static final ThreadLocal<Connection> CONNECTION = new ThreadLocal<>();

	public static SessionHandle open() throws Exception {
		Connection connection = DriverManager.getConnection(System.getProperty("jape.url", "jdbc:h2:mem:jape;DB_CLOSE_DELAY=-1"));
		CONNECTION.set(connection);
		return new SessionHandle(connection);
	}

	/**
	 * Takes null, as it stands in finally blocks after an open() that may have failed.
	 */
	public static void close(SessionHandle handle) {
		if (handle == null) {
			return;
		}
		CONNECTION.remove();
		try {
			handle.connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The connection of the calling thread's open session, through which the stand-in works.
	 */
	public static Connection getConnection() {
		Connection connection = CONNECTION.get();
		if (connection == null) {
			throw new IllegalStateException("No JapeSession is open on this thread.");
		}
		return connection;
	}

	public static class SessionHandle {

		private final Connection connection;

		private SessionHandle(Connection connection) {
			this.connection = connection;
		}

		/**
		 * The stand-in has no timeouts.
		 */
		public void setCanTimeout(boolean canTimeout) {
		}

		/**
		 * Runs the block in one transaction: committed when it ends, rolled back when it throws,
		 * the exception going on.
		 */
		public void execWithTX(TXBlock block) throws Exception {
			connection.setAutoCommit(false);
			try {
				block.doWithTx();
				connection.commit();
			} catch (Exception e) {
				connection.rollback();
				throw e;
			} finally {
				connection.setAutoCommit(true);
			}
		}
	}

	public interface TXBlock {

		void doWithTx() throws Exception;
	}
}
