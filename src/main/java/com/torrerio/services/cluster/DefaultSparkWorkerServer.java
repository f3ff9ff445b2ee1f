package com.torrerio.services.cluster;

import com.torrerio.server.commontypes.SparkMasterAddressInfo;
import com.torrerio.server.resource.ServerCommonResource;
import com.torrerio.services.cluster.api.SparkClassLoaderFactory;
import com.torrerio.services.cluster.api.SparkWorkerServer;
import com.torrerio.services.cluster.resource.ClusterAPIResource;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.concurrent.AtomicInitializer;
import org.apache.commons.lang3.concurrent.ConcurrentException;
import org.json.JSONException;
import org.restlet.data.Reference;
import org.slf4j.cal10n.LocLogger;

/**
 * Extends AtomicInitializer so that initialize() builds the two pools and the class loader once,
 * on the first get(); doInitIfNot wraps that call for the public entry points.
 */
public class DefaultSparkWorkerServer extends AtomicInitializer<DefaultSparkWorkerServer> implements SparkWorkerServer {

	private static final ResourceManager resourceManager = new ResourceManager("resource/clusterapi");
	private static final LocLogger logger = LogUtil.getLocLogger(DefaultSparkWorkerServer.class, resourceManager);
	private static final String fastJsonMediaType = "application/fastjson";
	/**
	 * Replaceable through setThreadPools, which sets the pools before initialize runs; initialize
	 * then keeps those pools because it only fills null fields.
	 */
	private ThreadPoolExecutorFactory threadPoolExecutorFactory = new ThreadPoolExecutorFactoryImpl();
	/**
	 * Created by the factory from sparkHome; new worker threads on the start pool copy it as their
	 * context loader, and every SparkWorker loads Spark classes through it.
	 */
	private ClassLoader sparkClassLoader;
	private SparkWorker sparkWorker; // 当前工作的SparkWorker
	/**
	 * Two-thread pool whose threads carry sparkClassLoader; worker start and stop jobs run here.
	 */
	private ScheduledExecutorService startWorkerThreadPool;
	/**
	 * Two-thread pool with the default context loader; master-address fetching, retries and the
	 * periodic change check run here.
	 */
	private ScheduledExecutorService sendRequestThreadPool;
	/**
	 * Address currently being served, or null; async tasks compare against it to learn whether
	 * they were cancelled by a stop or a switch to another address.
	 */
	private String clusterAddress;
	private String sparkHome;
	private SparkClassLoaderFactory sparkClassLoaderFactory;
	/**
	 * Default factory builds a real SparkWorker; setSparkWorkerFactory swaps it so
	 * doStartWorkerService can run without Spark.
	 */
	private SparkWorkerFactory sparkWorkerFactory = (sparkMasterAddress, classLoader) -> {
		return new SparkWorker(sparkMasterAddress,classLoader);
	};
	// 用来标记当前startWorkerService服务对象是否是startedOK的状态
	private AtomicBoolean workerServiceAlivedFlag = new AtomicBoolean(false);
	/**
	 * Replaced on every doStartWorkerService and cleared by doStopWorkerService;
	 * TryGetSparkMasterTask writes its baseline info through this field right after a successful
	 * start.
	 */
	private CheckMasterAddressInfoTask checkMasterAddressInfoTask;
	/**
	 * One client shared by every HTTP call here; dispose closes it, so no request may be made
	 * afterwards.
	 */
	protected Client client;

	public DefaultSparkWorkerServer(String sparkHome, SparkClassLoaderFactory classLoaderFactory) {
		this.sparkHome = sparkHome;
		this.sparkClassLoaderFactory = classLoaderFactory;
		// Jersey client settings: redirects are not followed, connect timeout is 50 ms and read
		// timeout is 500 ms, so an unreachable node makes a poll fail fast rather than block a
		// pool thread.
		this.client = ClientBuilder.newClient();
		this.client.property("jersey.config.client.followRedirects", false);
		this.client.property("jersey.config.client.connectTimeout", 50);
		this.client.property("jersey.config.client.readTimeout", 500);
	}

	/**
	 * get() runs initialize at most once; its checked ConcurrentException is rethrown unchecked so
	 * callers need no throws clause.
	 */
	protected void doInitIfNot() {
		try {
			this.get();
		} catch (ConcurrentException e) {
			throw new IllegalStateException("concurrentException is throw when init DefaultSparkWorkerServer", e);
		}
	}

	protected SparkWorker getSparkWorker() {
		return this.sparkWorker;
	}

	protected void setCheckMasterAddressInfoTask(CheckMasterAddressInfoTask checkMasterAddressInfoTask) {
		this.checkMasterAddressInfoTask = checkMasterAddressInfoTask;
	}
	
	@Override
	protected DefaultSparkWorkerServer initialize() throws ConcurrentException {
		if (this.startWorkerThreadPool == null) {
			this.startWorkerThreadPool = this.threadPoolExecutorFactory.newInstanceThreadPoolExecutor(true);
		}
		if (this.sendRequestThreadPool == null) {
			this.sendRequestThreadPool = this.threadPoolExecutorFactory.newInstanceThreadPoolExecutor(false);
		}
		if (this.sparkClassLoader == null) {
			this.sparkClassLoader = this.sparkClassLoaderFactory.newSparkClassLoader(this.sparkHome, false);
		}
		return this;
	}

	protected boolean isWorkerServiceAlived() {
		return workerServiceAlivedFlag.get();
	}

	interface ThreadPoolExecutorFactory {
		ScheduledExecutorService newInstanceThreadPoolExecutor(boolean useSparkClassLoader);
	}

	@Override
	public void startWorkerService(String clusterAdress) {
		this.doInitIfNot();
		if (StringUtils.isEmpty(clusterAdress)) {
			throw new IllegalArgumentException("clusterAdress can not be null");
		}
		// Calling again with another address replaces the field. Any pending retry for the old
		// address then sees a mismatch and stops.
		if (clusterAdress.equals(this.clusterAddress)) {// 重复调用同一个clusterAdress的startWorkerService不需要做任何处理
			return;
		}
		try {
			// Must be assigned before the task is submitted, because the task's first step
			// compares its address with this field and returns at once on mismatch.
			this.clusterAddress = clusterAdress;
			Future<?> future = this.sendRequestThreadPool.submit(new TryGetSparkMasterTask(clusterAdress, this,
					this.sendRequestThreadPool, this.startWorkerThreadPool, client));
			future.get();
		} catch (InterruptedException e) {
			logger.debug("SparkWOrkerServer startWorker interruptedException", e);
		} catch (ExecutionException e) {
			logger.debug("SparkWOrkerServer startWorker executionException", e);
		}
	}

	/**
	 * Runnable that reschedules itself on the request pool every 3000 ms until it reads a valid
	 * master address or the server's address no longer matches its own. The counter in tryCount
	 * only raises the log level: past 20 failed tries each retry is logged as a warning, but
	 * retries never stop on count.
	 */
	protected static class TryGetSparkMasterTask implements Runnable {
		private static final int maxTryCount = 20;
		private String clusterAddress;
		private AtomicInteger tryCount = new AtomicInteger(0);
		private DefaultSparkWorkerServer workerServer;
		private ScheduledExecutorService sendRequestThreadPool;
		private ScheduledExecutorService startWorkerThreadPool;
		private Client httpClient;

		public TryGetSparkMasterTask(String clusterAdress, DefaultSparkWorkerServer workerServer,
				ScheduledExecutorService threadPoolUseSendRequest,
				ScheduledExecutorService threadPoolUseStartWorker, Client httpClient) {
			this.clusterAddress = clusterAdress;
			this.workerServer = workerServer;
			this.sendRequestThreadPool = threadPoolUseSendRequest;
			this.startWorkerThreadPool = threadPoolUseStartWorker;
			this.httpClient = httpClient;
		}

		@Override
		public void run() {
			// Also ends the chain when startWorkerService was called with a different address,
			// because the comparison is plain string equality with the current field.
			if (!this.clusterAddress.equals(this.workerServer.clusterAddress)) {// 已对该地址调用stopWorkerService，不再重试
				return;
			}
			String masterUrl = sparkMasterAddress(clusterAddress.split("//")[1].split("/")[0]);
			String json = fetchMasterAddressJson(masterUrl);
			SparkMasterAddressInfo info = null;
			try {
				// A JSON parse failure is treated like no answer, so it falls into the retry
				// branch below.
				info = JsonConverter.parseJson(json, SparkMasterAddressInfo.class);
			} catch (JSONException e) {
				info = null;
			}
			String sparkMasterAddress = null;
			if (info != null) {
				sparkMasterAddress = info.sparkMasterAddress;
			}
			if (!isValidMasterAddress(sparkMasterAddress)) {
				try {
					// incrementAndGet counts this failure first, so the first warning comes on the
					// 21st failed attempt.
					if (this.tryCount.incrementAndGet() > maxTryCount) {
						logger.warn(resourceManager.getMessage(
								ServerCommonResource.SparkWorkerServer_StartSparkWorkerTask_connectFailed,
								new Object[] { masterUrl }));
					} else {
						logger.debug("SparkWorkerServer try to connect cluster ,and the tryCount is "
								+ this.tryCount.get());
					}
					// The same instance is rescheduled, so tryCount keeps growing across attempts
					// instead of resetting.
					this.sendRequestThreadPool.schedule(this, 3000, TimeUnit.MILLISECONDS);
				} catch (Exception e) {
					logger.debug("SparkWOrkerServer startWorker executionException", e);
				}
				return;
			} else {
				try {
					// Start runs on the start pool so that its thread already has the Spark
					// context class loader; waiting on the future keeps the baseline assignment
					// below from happening before doStartWorkerService has created the new check
					// task.
					Future<?> startFuture = this.startWorkerThreadPool
							.submit(new DoStartWorkerServiceTask(this.workerServer, sparkMasterAddress));
					startFuture.get();
					this.workerServer.checkMasterAddressInfoTask.setSparkMasterAddressInfo(info);// 以启动时的地址信息为基准，此后的变化都触发重启
				} catch (InterruptedException e) {
					logger.debug("SparkWOrkerServer startWorker executionException", e);
				} catch (ExecutionException e) {
					logger.debug("SparkWOrkerServer startWorker executionException", e);
				}
			}
		}

		protected AtomicInteger getTryCount() {
			return this.tryCount;
		}

		private boolean isValidMasterAddress(String sparkMasterAddress) {
			if (StringUtils.isEmpty(sparkMasterAddress)) {
				return false;
			}
			return sparkMasterAddress.trim().toUpperCase().startsWith("SPARK://");
		}

		private String fetchMasterAddressJson(String url) {
			// ".json" asks the REST resource for JSON; sendHttpRequest returns null for any
			// failure or non-200 status.
			URI uri = new Reference(url + ".json").toUri();
			return sendHttpRequest(this.httpClient, "GET", uri, fastJsonMediaType);
		}
	}

	/**
	 * Builds the REST URL of the master-address resource on the given host:port, without the
	 * ".json" suffix that callers append.
	 */
	protected static String sparkMasterAddress(String masterIpAndPort) {
		return "http://" + masterIpAndPort + "/iserver/services/sparkinfo/rest/v1/sparkMasterAddress";
	}

	/**
	 * Wraps doStartWorkerService as a Runnable so it can run on the start pool.
	 */
	protected static class DoStartWorkerServiceTask implements Runnable {
		private DefaultSparkWorkerServer workerServer;
		private String sparkMasterAddress;

		public DoStartWorkerServiceTask(DefaultSparkWorkerServer workerServer, String sparkMasterAddress) {
			this.workerServer = workerServer;
			this.sparkMasterAddress = sparkMasterAddress;
		}

		@Override
		public void run() {
			this.workerServer.doStartWorkerService(this.sparkMasterAddress);
		}

	}

	/**
	 * Periodic watcher for one started worker: every 3 seconds it compares the fetched master info
	 * with a baseline and restarts the worker on change. It is non-static so it can call
	 * restartWorkerService and the outer fetchMasterAddressJson.
	 */
	class CheckMasterAddressInfoTask implements Runnable {
		private String clusterAddress;
		private ScheduledExecutorService executorService;
		private SparkMasterAddressInfo masterAddressInfo;
		/**
		 * Cleared by doNotScheduleNextTime; once false the task neither does work nor reschedules
		 * itself.
		 */
		private volatile AtomicBoolean scheduleNextTimeFlag = new AtomicBoolean(true);

		public CheckMasterAddressInfoTask(String clusterAdress, ScheduledExecutorService executorService) {
			this.clusterAddress = clusterAdress;
			this.executorService = executorService;
		}

		@Override
		public void run() {
			if (!isScheduleNextTimeOrNot()) {
				return;
			}
			try {
				SparkMasterAddressInfo info = fetchMasterAddressInfo();
				// When no baseline has been set yet, the first non-null reply becomes the
				// baseline, so that reply alone never causes a restart.
				if (this.masterAddressInfo == null && info != null) {
					this.masterAddressInfo = info;
				}
				if (this.masterAddressInfo == null || info == null) {
					return;
				}
				// A reply or baseline with a blank timestamp is ignored; only replies where both
				// sides carry a timestamp are compared.
				if (!StringUtils.isNotBlank(info.timestamp)) {
					return;
				}
				if (!StringUtils.isNotBlank(this.masterAddressInfo.timestamp)) {
					return;
				}
				// Equality is decided by SparkMasterAddressInfo.equals; any difference it reports,
				// including a new timestamp, triggers a restart.
				if (this.masterAddressInfo.equals(info)) {
					return;
				}
				this.masterAddressInfo = info;
				// Checked again because a stop may have cleared the flag during the fetch;
				// restarting then would revive a stopped worker.
				if (!isScheduleNextTimeOrNot()) {
					return;
				} else {
					String sparkMasterAddress = masterAddressInfo.sparkMasterAddress;
					// The restart ends with doStartWorkerService, which stops this task through
					// doStopWorkerService and schedules a new one, so the finally block below does
					// not reschedule this instance.
					restartWorkerService(sparkMasterAddress);
				}
			} finally {
				// Runs on every exit path, including the early returns, so polling goes on while
				// the flag holds; shutdownNow on the pool interrupts its thread and also ends the
				// chain.
				if (isScheduleNextTimeOrNot()) {
					this.executorService.schedule(this, 3, TimeUnit.SECONDS);
				}
			}

		}

		// 判断是否已停止调度以及线程是否interrupt
		protected boolean isScheduleNextTimeOrNot() {
			// Checked before every run and reschedule; the interrupt check lets a pool shutdown
			// end the loop.
			if (!this.scheduleNextTimeFlag.get()) {
				return false;
			}
			if (Thread.currentThread().isInterrupted()) {
				return false;
			}
			return true;
		}

		protected void doNotScheduleNextTime() {
			this.scheduleNextTimeFlag.set(false);
		}

		protected void setSparkMasterAddressInfo(SparkMasterAddressInfo sparkMasterAddressInfo) {
			this.masterAddressInfo = sparkMasterAddressInfo;
		}

		private SparkMasterAddressInfo fetchMasterAddressInfo() {
			String masterUrl = sparkMasterAddress(clusterAddress.split("//")[1].split("/")[0]);
			String json = fetchMasterAddressJson(masterUrl);
			SparkMasterAddressInfo info = null;
			try {
				info = JsonConverter.parseJson(json, SparkMasterAddressInfo.class);
			} catch (JSONException e) {
				// On a parse failure this returns null and the run ends without a restart.
				logger.debug(resourceManager.getMessage(
						ServerCommonResource.SparkWorkerServer_StartSparkWorkerTask_connectFailed,
						new Object[] { clusterAddress }));
			}
			return info;
		}

	}

	/**
	 * Called on the request pool thread. The stop part is sent to the start pool and awaited, then
	 * doStartWorkerService runs on the calling thread; SparkWorker.start sets the Spark context
	 * loader on that thread itself.
	 */
	private void restartWorkerService(String sparkMasterAddress) {
		try {
			Future<?> future = this.startWorkerThreadPool.submit(() -> {
				logger.info(resourceManager
						.getMessage(ClusterAPIResource.DefaultSparkWorkerServer_stopWorkerService_begining));
				this.doStopWorkerService();
				logger.info(resourceManager
						.getMessage(ClusterAPIResource.DefaultSparkWorkerServer_stopWorkerService_success));
			});
			future.get();
			this.doStartWorkerService(sparkMasterAddress);
		} catch (InterruptedException | ExecutionException e) {
			// Logs the current cluster address, which the outer field holds at this point.
			logger.warn(resourceManager.getMessage(
					ServerCommonResource.SparkWorkerServer_StartSparkWorkerTask_connectFailed,
					new Object[] { clusterAddress }));
		}
	}

	private String fetchMasterAddressJson(String url) {
		URI uri = new Reference(url + ".json").toUri();
		return sendHttpRequest(client, "GET", uri, fastJsonMediaType);

	}

	/**
	 * Returns the body as a String only for status 200; on an exception or any other status it
	 * logs at debug level and returns null. The response is closed in all cases once obtained.
	 */
	private static String sendHttpRequest(Client client, String method, URI uri, String mediaType) {
		String body = null;
		Response response = null;
		try {
			response = client.target(uri).request().method(method);
		} catch (Exception e) {
			logger.debug("Exception is thrown when sparkWorkerServer connect iServer cluster " + uri, e);
		}

		if (response != null) {
			try {
				int status = response.getStatus();
				if (status == 200) {
					body = response.readEntity(String.class);
				} else {
					logger.debug("sparkWorkerServer connect iServer cluster " + uri + " and return response status "
							+ status);
				}
			} finally {
				response.close();
			}
		}
		return body;
	}

	@Override
	public void stopWorkerService(String clusterAdress) {
		if (StringUtils.isEmpty(clusterAdress)) {
			return;
		}
		if (!clusterAdress.equals(this.clusterAddress)) {
			return;
		}
		this.doInitIfNot();

		// Set to null before the stop job runs so a TryGetSparkMasterTask still retrying for this
		// address sees the mismatch and ends.
		this.clusterAddress = null;
		try {
			// The stop job runs on the start pool, whose threads carry the Spark class loader, and
			// this call waits for it to finish.
			Future<?> future = this.startWorkerThreadPool.submit(new Runnable() {

				@Override
				public void run() {
					logger.info(resourceManager
							.getMessage(ClusterAPIResource.DefaultSparkWorkerServer_stopWorkerService_begining));
					doStopWorkerService();
					logger.info(resourceManager
							.getMessage(ClusterAPIResource.DefaultSparkWorkerServer_stopWorkerService_success));
				}
			});
			future.get();
		} catch (InterruptedException e) {
			logger.debug("SparkWOrkerServer killWorker interruptedException", e);
			logger.warn(resourceManager
					.getMessage(ClusterAPIResource.DefaultSparkWorkerServer_stopWorkerService_failed));
		} catch (ExecutionException e) {
			logger.debug("SparkWOrkerServer killWorker executionException", e);
			logger.warn(resourceManager
					.getMessage(ClusterAPIResource.DefaultSparkWorkerServer_stopWorkerService_failed));
		}
	}

	/**
	 * Shuts down the current worker, stops the change watcher from rescheduling, and marks the
	 * service not alive; each step is guarded so calling this with nothing running is harmless.
	 */
	protected void doStopWorkerService() {
		if (this.sparkWorker != null) {
			this.sparkWorker.shutdown();
			this.sparkWorker = null;
		}
		if (this.checkMasterAddressInfoTask != null) {
			checkMasterAddressInfoTask.doNotScheduleNextTime();
			this.checkMasterAddressInfoTask = null;
		}
		this.workerServiceAlivedFlag.set(false);
	}

	@Override
	public void dispose() {
		this.stopWorkerService(this.clusterAddress);
		if (this.startWorkerThreadPool != null) {
			this.startWorkerThreadPool.shutdownNow();
			this.startWorkerThreadPool = null;
			this.sparkWorker = null;
			this.clusterAddress = null;
		}
		if (this.sendRequestThreadPool != null) {
			this.sendRequestThreadPool.shutdownNow();
			this.sendRequestThreadPool = null;
		}
		this.client.close();
	}

	protected class ThreadPoolExecutorFactoryImpl implements ThreadPoolExecutorFactory {

		@Override
		public ScheduledExecutorService newInstanceThreadPoolExecutor(boolean useSparkClassLoader) {
			// Two-thread scheduled pool; the flag chooses whether new threads get the Spark class
			// loader as their context loader. All threads are named "SparkWorkerServerDaemon" but
			// are not marked as daemon threads.
			return Executors.newScheduledThreadPool(2, new ThreadFactory() {

				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r);
					thread.setName("SparkWorkerServerDaemon");
					if (useSparkClassLoader) {
						thread.setContextClassLoader(sparkClassLoader);
					}
					return thread;
				}
			});

		}
	}

	protected void setClusterAdress(String clusterAdress) {
		this.clusterAddress = clusterAdress;
	}

	protected String getClusterAdress() {
		return this.clusterAddress;
	}
	
	protected void setClient(Client client) {
		this.client = client;
	}

	protected Client getClient() {
		return this.client;
	}

	protected void setThreadPools(ScheduledExecutorService threadPoolUseSendRequest,
			ScheduledExecutorService threadPoolUseStartWorker) {
		this.sendRequestThreadPool = threadPoolUseSendRequest;
		this.startWorkerThreadPool = threadPoolUseStartWorker;
	}

	/**
	 * Stops any previous worker before starting a new one, so at most one worker and one watcher
	 * are tracked at a time. Alive is true only if start produced a worker object; start catches
	 * its own exceptions and leaves it null on failure. The watcher is still scheduled, 3 seconds
	 * out, even after a failed start.
	 */
	protected void doStartWorkerService(String sparkMasterAddress) {
		this.doStopWorkerService();
		SparkWorker worker = this.sparkWorkerFactory.newInstance(sparkMasterAddress, sparkClassLoader);
		worker.start();
		this.sparkWorker = worker;
		this.workerServiceAlivedFlag.set(worker.workerInstance != null);
		// 启动定时检查sparkMasterAddress是否变化的任务
		this.checkMasterAddressInfoTask = new CheckMasterAddressInfoTask(this.clusterAddress,
				this.sendRequestThreadPool);
		this.sendRequestThreadPool.schedule(checkMasterAddressInfoTask, 3, TimeUnit.SECONDS);
	}

	protected void setSparkWorkerFactory(SparkWorkerFactory sparkWorkerFactory) {
		this.sparkWorkerFactory = sparkWorkerFactory;
	}

	/**
	 * Wrapper that starts and stops a Spark standalone worker through reflection, so that Spark
	 * classes are loaded only through the given class loader.
	 */
	public class SparkWorker {
		private static final String workerClassName = "org.apache.spark.deploy.worker.Worker";
		private static final String sparkConfClassName = "org.apache.spark.SparkConf";
		private static final String scalaOptionClassName = "scala.Option";
		private static final String rpcEnvClassName = "org.apache.spark.rpc.RpcEnv";
		private static final String workerArgumentsClassName = "org.apache.spark.deploy.worker.WorkerArguments";
		private static final String startRpcEnvMethodName = "startRpcEnvAndEndpoint";
		/**
		 * Scala stores the default of a method's Nth parameter in a method named name$default$N;
		 * this one supplies the eighth parameter, of type scala.Option, of startRpcEnvAndEndpoint.
		 */
		private static final String startRpcEnvDefaultArgMethodName = "startRpcEnvAndEndpoint$default$8";
		private static final String shutdownMethodName = "shutdown";
		private ClassLoader classLoader;
		/**
		 * Holds the object returned by startRpcEnvAndEndpoint; stopRpcEnv calls RpcEnv.shutdown on
		 * it. It stays null if start failed.
		 */
		private Object workerInstance;
		private String masterAddress;
		/**
		 * Default builds WorkerArguments through its (String[], SparkConf) constructor;
		 * setGetObjectFactory replaces this step.
		 */
		private GetObjectFactory getObjectFactory = (Class<?> workerArguments, Class<?> sparkConfClz, Object sparkConf,
				String[] masterAddress) -> {
			return workerArguments.getConstructor(String[].class, sparkConfClz).newInstance(masterAddress, sparkConf);
		};

		protected void setGetObjectFactory(GetObjectFactory getObjectFactory) {
			this.getObjectFactory = getObjectFactory;
		}

		protected void setLoader(ClassLoader loader) {
			this.classLoader = loader;
		}

		public SparkWorker(String sparkMasterAdress, ClassLoader classLoader) {
			this.masterAddress = sparkMasterAdress;
			this.classLoader = classLoader;
		}

		/**
		 * Sets the context class loader on the calling thread, which stays set after this returns.
		 * Any failure is logged and swallowed, leaving workerInstance null.
		 */
		protected void start() {
			try {
				Thread.currentThread().setContextClassLoader(classLoader);
				logger.info(resourceManager
						.getMessage(ClusterAPIResource.DefaultSparkWorkerServer_startRpcEnvAndEndpointMethod_starting));
				this.workerInstance = createWorkerInstance(new String[] { this.masterAddress });
				logger.info(resourceManager
						.getMessage(ClusterAPIResource.DefaultSparkWorkerServer_startRpcEnvAndEndpointMethod_started));
			} catch (Exception e) {
				logger.debug("start spark worker exception ", e);
				logger.warn(resourceManager.getMessage(
						ClusterAPIResource.DefaultSparkWorkerServer_startRpcEnvAndEndpointMethod_failed));
			}
		}

		/**
		 * Builds a SparkConf with its no-argument constructor and passes the master address
		 * through WorkerArguments, which parses it. The worker's settings are then read back from
		 * that object and passed in the order of the looked-up signature: host, port, web UI port,
		 * cores, memory, masters, work dir, the Option default and the conf.
		 */
		Object createWorkerInstance(String[] args) throws ClassNotFoundException, InstantiationException,
				IllegalAccessException, NoSuchMethodException, SecurityException, IllegalArgumentException,
				InvocationTargetException {
			Class sparkConfClass = this.loadSparkClass(sparkConfClassName);
			Object sparkConf = createSparkConf(sparkConfClass);

			Class scalaOptionClass = this.loadSparkClass(scalaOptionClassName);
			Class workerClass = this.loadSparkClass(workerClassName);
			Class workerArgumentsClass = this.loadSparkClass(workerArgumentsClassName);
			Object workerArguments = this.getObjectFactory.getObject(workerArgumentsClass, sparkConfClass, sparkConf,
					args);
			String host = getHost(workerArgumentsClass, workerArguments);
			Integer port = getPort(workerArgumentsClass, workerArguments);
			Integer webUiPort = getWebUiPort(workerArgumentsClass, workerArguments);
			Object cores = getCores(workerArgumentsClass, workerArguments);
			Object memory = getMemory(workerArgumentsClass, workerArguments);
			Object masters = getMasters(workerArgumentsClass, workerArguments);
			Object workDir = getWorkDir(workerArgumentsClass, workerArguments);
			Object defaultArg = invokeStartRpcDefaultArg(workerClass);
			Method declaredMethod = workerClass.getDeclaredMethod(startRpcEnvMethodName, String.class, int.class,
					int.class, int.class, int.class, String[].class, String.class, scalaOptionClass, sparkConfClass);
			declaredMethod.setAccessible(true);
			// Invoked with a null target because startRpcEnvAndEndpoint is looked up as a static
			// method.
			return declaredMethod.invoke(null, host, port, webUiPort, cores, memory, masters, workDir, defaultArg,
					sparkConf);
		}

		private Object invokeStartRpcDefaultArg(Class<?> clazz)
				throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
				InvocationTargetException {
			Method declaredMethod = clazz.getDeclaredMethod(startRpcEnvDefaultArgMethodName);
			declaredMethod.setAccessible(true);
			return declaredMethod.invoke(null);
		}

		private Object createSparkConf(Class<?> clazz)
				throws ClassNotFoundException, InstantiationException, IllegalAccessException {
			return clazz.newInstance();
		}

		/**
		 * Any exception while stopping is printed and swallowed; workerInstance is cleared only
		 * when the stop call completes without an exception.
		 */
		protected void shutdown() {
			try {
				Thread.currentThread().setContextClassLoader(classLoader);
				this.stopRpcEnv();
				this.workerInstance = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private String getHost(Class<?> clazz, Object instance)
				throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
				InvocationTargetException {
			Method declaredMethod = clazz.getDeclaredMethod("host");
			declaredMethod.setAccessible(true);
			Object result = declaredMethod.invoke(instance);
			// Each getter reads a WorkerArguments accessor by reflection; this one returns null
			// when the result is not a String.
			return result instanceof String ? (String) result : null;
		}

		private int getPort(Class<?> clazz, Object instance) throws NoSuchMethodException, SecurityException,
				IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			Method declaredMethod = clazz.getDeclaredMethod("port");
			declaredMethod.setAccessible(true);
			Object result = declaredMethod.invoke(instance);
			return result instanceof Integer ? (Integer) result : null;
		}

		private int getWebUiPort(Class<?> clazz, Object instance) throws NoSuchMethodException, SecurityException,
				IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			Method declaredMethod = clazz.getDeclaredMethod("webUiPort");
			declaredMethod.setAccessible(true);
			Object result = declaredMethod.invoke(instance);
			return result instanceof Integer ? (Integer) result : null;
		}

		private Object getWorkDir(Class<?> clazz, Object instance) throws NoSuchMethodException, SecurityException,
				IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			Method declaredMethod = clazz.getDeclaredMethod("workDir");
			declaredMethod.setAccessible(true);
			return declaredMethod.invoke(instance);
		}

		private Object getMasters(Class<?> clazz, Object instance) throws NoSuchMethodException, SecurityException,
				IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			Method declaredMethod = clazz.getDeclaredMethod("masters");
			declaredMethod.setAccessible(true);
			return declaredMethod.invoke(instance);
		}

		private Object getMemory(Class<?> clazz, Object instance) throws NoSuchMethodException, SecurityException,
				IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			Method declaredMethod = clazz.getDeclaredMethod("memory");
			declaredMethod.setAccessible(true);
			return declaredMethod.invoke(instance);
		}

		private Object getCores(Class<?> clazz, Object instance) throws NoSuchMethodException, SecurityException,
				IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			Method declaredMethod = clazz.getDeclaredMethod("cores");
			declaredMethod.setAccessible(true);
			return declaredMethod.invoke(instance);
		}

		private void stopRpcEnv() throws ClassNotFoundException, NoSuchMethodException, SecurityException,
				IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
			// Does nothing if the worker never started, so shutdown on a failed worker is
			// harmless.
			if (this.workerInstance != null) {
				Class<?> rpcEnvClass = this.loadSparkClass(rpcEnvClassName);
				Method declaredMethod = rpcEnvClass.getDeclaredMethod(shutdownMethodName);
				declaredMethod.setAccessible(true);
				declaredMethod.invoke(this.workerInstance);
			}
		}

		private Class<?> loadSparkClass(String className) throws ClassNotFoundException {
			return this.classLoader.loadClass(className);
		}
	}

	interface GetObjectFactory {
		Object getObject(Class<?> workerArguments, Class<?> sparkConfClz, Object sparkConf, String[] masterAddress)
				throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
				NoSuchMethodException, SecurityException;
	}

	/**
	 * Lets doStartWorkerService build a different SparkWorker through setSparkWorkerFactory.
	 */
	interface SparkWorkerFactory {
		SparkWorker newInstance(String sparkMasterAddress, ClassLoader classLoader);
	}
}
