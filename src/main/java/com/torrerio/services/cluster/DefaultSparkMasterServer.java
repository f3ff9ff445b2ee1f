/*
 * Starts and stops an embedded Spark master through reflection on classes loaded by a supplied
 * class loader, running both steps on a small thread pool. startMaster creates the pool when it is
 * first needed, submits a task that builds and starts a SparkMaster, and blocks until that task
 * returns. dispose submits a shutdown task to the same pool and then shuts the pool down.
 * SparkMaster keeps element _1 of the returned tuple as the RPC environment it later shuts down,
 * and element _2 as the web UI port.
 */
package com.torrerio.services.cluster;

import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.cluster.api.SparkMasterServer;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.NamedThreadFactory;
import com.torrerio.services.util.ResourceManager;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.cal10n.LocLogger;

public class DefaultSparkMasterServer implements SparkMasterServer {

	private SparkMaster						sparkMaster;
	private String							masterHost;
	private int								masterPort;
	private ClassLoader						classLoader;
	private static final String				threadNamePrefix	= "startSparkMasterExecutor";
	private static ResourceManager			resourceManager		= new ResourceManager(ServerConfigResource.class);
	private static LocLogger				logger				= LogUtil
			.getLocLogger(DefaultSparkMasterServer.class, resourceManager);
	private ThreadPoolExecutor				threadPool;
	private ThreadPoolExecutorFactory		threadPoolExecutorFactory;

	public DefaultSparkMasterServer(String masterHost, int masterPort, ClassLoader classLoader) {
		this.threadPoolExecutorFactory = new ThreadPoolExecutorFactory() {

			@Override
			public ThreadPoolExecutor newInstanceThreadPoolExecutor() {
				// 2 core threads, at most 4, a 3000-second idle time and a queue of 3. A
				// submission made while 4 threads are busy and the queue is full is rejected with
				// RejectedExecutionException, which the callers' catch blocks log.
				return new ThreadPoolExecutor(2, 4, 3000, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3),
						new NamedThreadFactory(threadNamePrefix));
			}
		};
		this.masterHost = masterHost;
		this.masterPort = masterPort;
		this.classLoader = classLoader;
	}

	@Override
	public int getWebUiPort() {
		// Until a master has been stored, this reports the default 8080.
		if (sparkMaster == null) {
			return SparkMaster.DEFAULT_WEB_UI_PORT;
		}
		return sparkMaster.getWebUiPort();
	}

	@Override
	public String getStartTimestamp() {	
		return sparkMaster.getStartTimestamp();
	}

	@Override
	public void startMaster() {
		if (threadPool == null) {
			threadPool = threadPoolExecutorFactory.newInstanceThreadPoolExecutor();
		}
		try {
			// get blocks the caller until the start finishes. SparkMaster.start catches its own
			// failures, so a failed start still stores a SparkMaster, with port 8080, a null
			// timestamp and no RPC environment.
			sparkMaster = threadPool.submit(new Callable<SparkMaster>() {
				@Override
				public SparkMaster call() throws Exception {
					SparkMaster sm = new SparkMaster(masterHost, masterPort, classLoader);
					sm.start();
					return sm;
				}
			}).get();
		} catch (Exception e) {
			logger.warn("spark master start failed", e);
		}
	}

	private void shutdownMaster() {
		try {
			// Runs on the pool like the start, and get waits for it so that dispose shuts the pool
			// down only afterwards.
			threadPool.submit(new Runnable() {
				@Override
				public void run() {
					if (sparkMaster != null) {
						sparkMaster.shutdown();
					}
				}
			}).get();
		} catch (Exception e) {
			logger.warn("spark master shutdown failed", e);
		}
	}

	@Override
	public void dispose() {
		// The pool is null when startMaster never ran, and then nothing happens. shutdownMaster
		// must come before threadPool.shutdown, because a pool that has been shut down rejects new
		// tasks.
		if (threadPool != null) {
			shutdownMaster();
			threadPool.shutdown();
			threadPool = null;
		}
	}

	interface CurrentThreadGoter {
		Thread currentThread();
	}

	public static class SparkMaster {
		private Object						rpcEnv;

		private static final String			masterClassName			= "org.apache.spark.deploy.master.Master";
		private static final String			sparkConfClassName		= "org.apache.spark.SparkConf";
		private static final String			tuple3ClassName			= "scala.Tuple3";
		private static final String			rpcEnvClassName			= "org.apache.spark.rpc.RpcEnv";
		private static final String			startRpcEnvMethodName	= "startRpcEnvAndEndpoint";
		private static final String			shutdownMethodName		= "shutdown";
		private String						host;
		private int							port;
		private ClassLoader					classLoader;
		private int							webUiPort;
		private static final int			DEFAULT_WEB_UI_PORT		= 8080;
		private String						startTimestamp;
		
		public int getWebUiPort() {
			return webUiPort;
		}
		
		public String getStartTimestamp() {
			return startTimestamp;
		}

		/**
		 * Replaceable through setThreadGoter, which changes which thread's context class loader
		 * start and shutdown set.
		 */
		private CurrentThreadGoter			threadGoter				= new CurrentThreadGoter() {
			@Override
			public Thread currentThread() {
				return Thread.currentThread();
			}
		};

		public SparkMaster(String masterHost, int masterPort, ClassLoader classLoader) {
			this.webUiPort = DEFAULT_WEB_UI_PORT;
			this.classLoader = classLoader;
			this.host = masterHost;
			this.port = masterPort;
		}

		protected void start() {
			try {
				// The context class loader of the running pool thread is set to the supplied
				// loader before the reflective calls and is not restored afterwards.
				threadGoter.currentThread().setContextClassLoader(classLoader);
				Object rpcEnvAndEndpoint = startMasterEndpoint(host, port, DEFAULT_WEB_UI_PORT);
				this.rpcEnv = getRpcEnvFromTuple(rpcEnvAndEndpoint);
				this.webUiPort = (int) (getWebUiPortFromTuple(rpcEnvAndEndpoint));
				// The timestamp is set only after the endpoint starts, so it stays null after a
				// failure.
				this.startTimestamp = String.valueOf(System.currentTimeMillis());
			} catch (Exception e) {
				logger.warn("spark master start failed", e);
				return;
			}
		}

		private Object getWebUiPortFromTuple(Object endPointAndEnv) throws ClassNotFoundException, NoSuchMethodException,
				SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			return loadClass(tuple3ClassName).getMethod("_2").invoke(endPointAndEnv);
		}

		protected void shutdown() {
			try {
				threadGoter.currentThread().setContextClassLoader(classLoader);
				shutdownRpcEnv();
				rpcEnv = null;
			} catch (Exception e) {
				logger.warn("spark master shutdown failed", e);
			}
		}

		private Object startMasterEndpoint(String masterHost, int masterPort, int masterWebUiPort)
				throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
				IllegalArgumentException, InvocationTargetException, InstantiationException {
			Class<?> masterClassType = loadClass(masterClassName);
			Class<?> sparkConfClassType = loadClass(sparkConfClassName);
			return masterClassType.getMethod(startRpcEnvMethodName, String.class, int.class, int.class,
					sparkConfClassType).invoke(null, "0.0.0.0", masterPort, masterWebUiPort,
							sparkConfClassType.newInstance());
		}

		private void shutdownRpcEnv() throws ClassNotFoundException, NoSuchMethodException, SecurityException,
				IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
			// This is a no-op when start failed or the environment was already shut down, since
			// rpcEnv is null in both cases.
			if (rpcEnv == null) {
				return;
			}
			Class<?> rpcEnvClassType = loadClass(rpcEnvClassName);
			rpcEnvClassType.getMethod(shutdownMethodName).invoke(rpcEnv);
		}

		private Object getRpcEnvFromTuple(Object rpcEnvAndEndpoint) throws ClassNotFoundException,
				NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
				InvocationTargetException, InstantiationException {
			return loadClass(tuple3ClassName).getMethod("_1").invoke(rpcEnvAndEndpoint);
		}

		private Class<?> loadClass(String className) throws ClassNotFoundException {
			return this.classLoader.loadClass(className);
		}

		public void setThreadGoter(CurrentThreadGoter threadGoter) {
			this.threadGoter = threadGoter;
		}

		public void setRpcEnvObj(Object rpcEnv) {
			this.rpcEnv = rpcEnv;
		}
	}

	protected void setThreadPoolFactory(ThreadPoolExecutorFactory threadPoolFactory) {
		this.threadPoolExecutorFactory = threadPoolFactory;
	}

	static interface ThreadPoolExecutorFactory {
		ThreadPoolExecutor newInstanceThreadPoolExecutor();
	}

	protected void setThreadPool(ThreadPoolExecutor executor) {
		threadPool = executor;
	}

	protected void setSparkMaster(SparkMaster sm) {
		sparkMaster = sm;
	}
}
