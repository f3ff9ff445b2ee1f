/*
 * Caches one pooled data source and one MyBatis session manager per database connection, for
 * service configuration stored in a database. On the first request for a key, getSqlSession builds
 * a context: it test-connects, loads the dialect's ServiceMapper.xml and wraps a session factory.
 * The context is cached only when every step succeeds. destroyAndRemove drops a cached context and
 * closes its pool. Both public methods lock the singleton, so creating and removing entries in the
 * shared map do not interleave.
 */
package com.torrerio.server.common;

import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.server.config.ServiceStorageType;
import com.torrerio.server.config.resource.DatasourceConnectionResource;
import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;

import java.io.InputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.session.SqlSessionManager;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.apache.ibatis.type.JdbcType;
import org.slf4j.cal10n.LocLogger;

/**
 * <p>
 * Title: 数据库连接上下文管理器
 * </p>
 * 按数据库连接信息（存储类型、jdbcUrl、用户名、密码）缓存连接池与 MyBatis 会话，供数据库方式的服务配置存储使用。
 * 返回的会话线程安全，每条语句在独立的会话中执行并提交。
 */
public final class DatabaseContextManager {
	private static final ResourceManager resourceManager = new ResourceManager(DatasourceConnectionResource.class);
	private static final LocLogger locLogger = LogUtil.getLocLogger(DatabaseContextManager.class, resourceManager);

	private static final String MAPPER_PATH = "com/torrerio/server/common/mapper/%s/ServiceMapper.xml";
	private static final String POSTGRESQL_DRIVER = "org.postgresql.Driver";
	private static final String ORACLE_DRIVER = "oracle.jdbc.OracleDriver";

	private static final DatabaseContextManager instance = new DatabaseContextManager();

	private final Map<String, DatabaseContext> contexts = new HashMap<String, DatabaseContext>();

	private DatabaseContextManager() {
	}

	public static DatabaseContextManager getInstance() {
		return instance;
	}

	/**
	 * 获取连接信息对应的会话，同一连接信息共用一个连接池
	 * 
	 * @param info
	 *            服务存储信息
	 * @return 会话，无法连接数据库时返回 null
	 */
	public synchronized SqlSession getSqlSession(ServiceStorageInfo info) {
		// The key covers type, URL, user and password, so a change to any of them gives a separate
		// pool. For example, the same URL with another password gets its own context.
		String key = keyOf(info);
		DatabaseContext context = contexts.get(key);
		if (context == null) {
			context = createContext(info, key);
			// A failed creation is not cached, so the next call for the same info tries to connect
			// again.
			if (context == null) {
				return null;
			}
			contexts.put(key, context);
		}
		return context.sqlSession;
	}

	/**
	 * 移除连接信息对应的会话并关闭其连接池，未缓存时不做任何事
	 * 
	 * @param info
	 *            服务存储信息
	 */
	public synchronized void destroyAndRemove(ServiceStorageInfo info) {
		// The key is rebuilt from the given info, so it must carry the type and credentials used
		// when the session was obtained. With any other values nothing is removed.
		DatabaseContext context = contexts.remove(keyOf(info));
		if (context != null) {
			context.dataSource.forceCloseAll();
		}
	}

	private DatabaseContext createContext(ServiceStorageInfo info, String key) {
		DataSourceConnectionPoolInfo connInfo = info.connInfo;
		// Only POSTGRESQL and ORACLE map to a mapper directory. Any other type, or missing
		// connection info, is logged and returns null before a pool is created.
		String mapperName = mapperName(info.type);
		if (connInfo == null || mapperName == null) {
			locLogger.warn(resourceManager.getMessage(DatasourceConnectionResource.DATABASE_CONNECTION_FAIL,
					connInfo == null ? null : connInfo.jdbcUrl, "unsupported service storage " + info.type));
			return null;
		}
		// A blank driver class falls back by type: the Oracle driver for ORACLE, otherwise the
		// PostgreSQL driver.
		String driver = StringUtils.isBlank(connInfo.driverClass)
				? (info.type == ServiceStorageType.ORACLE ? ORACLE_DRIVER : POSTGRESQL_DRIVER) : connInfo.driverClass;
		PooledDataSource dataSource = new PooledDataSource(driver, connInfo.jdbcUrl, connInfo.username,
				connInfo.password);
		// The pool settings are optional. toInt gives null for missing or non-numeric text, which
		// leaves the pool's own defaults in place. minPoolSize is applied as the maximum idle
		// connection count.
		Integer maxPoolSize = toInt(connInfo.maxPoolSize);
		if (maxPoolSize != null) {
			dataSource.setPoolMaximumActiveConnections(maxPoolSize);
		}
		Integer minPoolSize = toInt(connInfo.minPoolSize);
		if (minPoolSize != null) {
			dataSource.setPoolMaximumIdleConnections(minPoolSize);
		}
		Integer maxWait = toInt(connInfo.maxWait);
		if (maxWait != null) {
			dataSource.setPoolTimeToWait(maxWait);
		}
		try {
			// PooledDataSource 是惰性的，先试连一次，连不上时返回 null
			Connection connection = dataSource.getConnection();
			connection.close();

			// The environment id is the cache key. The transaction factory commits and rolls back
			// through plain JDBC.
			Configuration configuration = new Configuration(
					new Environment(key, new JdbcTransactionFactory(), dataSource));
			// For ORACLE, null parameters are bound as JdbcType.NULL rather than the
			// configuration's default type.
			if (info.type == ServiceStorageType.ORACLE) {
				configuration.setJdbcTypeForNull(JdbcType.NULL);
			}
			// For example, ORACLE gives
			// com/torrerio/server/common/mapper/oracle/ServiceMapper.xml, which is read through
			// this class's class loader.
			String resource = String.format(MAPPER_PATH, mapperName);
			try (InputStream mapper = Resources.getResourceAsStream(DatabaseContextManager.class.getClassLoader(),
					resource)) {
				// Parsing registers the mapped statements in the configuration, so it must run
				// before the factory is built from that configuration.
				new XMLMapperBuilder(mapper, configuration, resource, configuration.getSqlFragments()).parse();
			}
			SqlSessionManager sqlSession = SqlSessionManager
					.newInstance(new SqlSessionFactoryBuilder().build(configuration));
			return new DatabaseContext(dataSource, sqlSession);
		} catch (Exception e) {
			// A failure in the test connection, the mapper loading or the factory build is logged
			// with the URL, and the pool is closed so no half-built context is kept.
			locLogger.warn(resourceManager.getMessage(DatasourceConnectionResource.DATABASE_CONNECTION_FAIL,
					connInfo.jdbcUrl, e.getMessage()));
			dataSource.forceCloseAll();
			return null;
		}
	}

	private static String mapperName(ServiceStorageType type) {
		if (type == ServiceStorageType.POSTGRESQL) {
			return "postgresql";
		}
		if (type == ServiceStorageType.ORACLE) {
			return "oracle";
		}
		return null;
	}

	// 读写双方传入的 ServiceStorageInfo 表名可能不同，故只按连接本身区分
	private static String keyOf(ServiceStorageInfo info) {
		DataSourceConnectionPoolInfo connInfo = info.connInfo;
		// Without connection info the key is the type alone, for example "ORACLE". createContext
		// rejects such info, so no context is ever cached under this key.
		if (connInfo == null) {
			return String.valueOf(info.type);
		}
		// For example, POSTGRESQL with url U, user u and password p gives "POSTGRESQL|U|u|p".
		return info.type + "|" + connInfo.jdbcUrl + "|" + connInfo.username + "|" + connInfo.password;
	}

	private static Integer toInt(Object value) {
		// Any object is read through its trimmed string form. For example, " 20 " gives 20, while
		// "20.5", "" or null give null.
		String text = value == null ? null : StringUtils.trim(String.valueOf(value));
		if (StringUtils.isEmpty(text)) {
			return null;
		}
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Keeps each pool next to the session manager built on it, so destroyAndRemove can close the
	 * pool behind a cached session.
	 */
	private static class DatabaseContext {
		final PooledDataSource dataSource;
		final SqlSessionManager sqlSession;

		DatabaseContext(PooledDataSource dataSource, SqlSessionManager sqlSession) {
			this.dataSource = dataSource;
			this.sqlSession = sqlSession;
		}
	}
}
