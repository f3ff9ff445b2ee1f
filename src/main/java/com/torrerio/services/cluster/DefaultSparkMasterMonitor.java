/*
 * Checks a Spark master and its workers on a schedule and tells registered listeners when their
 * state changes. start builds the shared REST client and a one-thread scheduler that runs
 * SparkMasterMonitorTask. Each run asks up to three checkers in turn: a TCP socket probe of the
 * master, the worker list from the master web UI's JSON, and, only when a cluster address was
 * given, the master address record fetched from that cluster. notifyListenerIfNecessary compares
 * each new result with the stored state, calls listeners only on a change, then stores the new
 * values. The web checkers use the client that start builds, so start must come before the first
 * check; dispose releases the socket, client and scheduler.
 */
package com.torrerio.services.cluster;

import com.github.rholder.retry.RetryException;
import com.torrerio.server.commontypes.SparkMasterAddressInfo;
import com.torrerio.services.cluster.api.SparkMasterListener;
import com.torrerio.services.cluster.api.SparkMasterMonitor;
import com.torrerio.services.cluster.resource.ClusterAPIResource;
import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.services.util.Factory;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.NamedThreadFactory;
import com.torrerio.services.util.ResourceManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.ResponseProcessingException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.cal10n.LocLogger;

public class DefaultSparkMasterMonitor implements SparkMasterMonitor, Disposable {

	/**
	 * With one scheduler thread, the checkers' socket, the flags and lastMasterInfo are only ever
	 * touched by one run at a time.
	 */
	private static final int						threadCount				= 1;
	private static final int						checkIntervalMillis		= 3000;
	private MasterAlivedChecker						masterAlivedChecker;
	private WorkersAlivedChecker					workersAlivedChecker;
	private MasterRestartChecker					masterRestartChecker;
	private ScheduledExecutorService				scheduler;
	private String									clusterAddress;
	private String									sparkMasterAddress;
	private String									masterWebUIPort;
	private javax.ws.rs.client.Client				client;
	private ClientBuilderFactory					clientBuilderFactory;
	private ThreadPoolFactory						threadPoolFactory;
	private static final ResourceManager			resourceManager			= new ResourceManager(
			ClusterAPIResource.class);
	private static final LocLogger					logger					= LogUtil.getLocLogger(
			DefaultSparkMasterMonitor.class, resourceManager);
	/**
	 * Both flags start true. The first run that finds the master or the workers down fires the
	 * not-alived callbacks, while a first run that finds them up fires nothing.
	 */
	private AtomicBoolean							masterAlivedFlag		= new AtomicBoolean(true);
	private AtomicBoolean							hasAlivedWorkerFlag		= new AtomicBoolean(true);
	/**
	 * Null means no record has been fetched yet or the last fetch failed. The next record that has
	 * a timestamp is then reported as a restart, even if it matches the record seen before the
	 * failure.
	 */
	private SparkMasterAddressInfo					lastMasterInfo			= null;
	/**
	 * Copy-on-write lets addListener run on another thread while the scheduler thread iterates the
	 * list.
	 */
	private List<SparkMasterListener>				listeners				= new CopyOnWriteArrayList<SparkMasterListener>();

	static interface ThreadPoolFactory {
		ScheduledExecutorService newScheduledThreadPool(int threadCount, ThreadFactory tf);
	}

	static interface ClientBuilderFactory {
		javax.ws.rs.client.ClientBuilder newClientBuilder();
	}

	static interface MasterAlivedCheckerFactory {
		MasterAlivedChecker newMasterAlivedChecker(String sparkMasterAddress);
	}

	static interface MasterRestartCheckerFactory {
		MasterRestartChecker newMasterRestartChecker(String iServerClusterAddress);
	}

	static interface WorkersAlivedCheckerFactory {
		WorkersAlivedChecker newWorkersAlivedChecker(String sparkMasterAddress, String masterWebUIPort);
	}

	public DefaultSparkMasterMonitor(String sparkMasterAddress, String masterWebUIPort, String iServerClusterAddress) {
		this(sparkMasterAddress, masterWebUIPort, iServerClusterAddress, Optional.empty(), Optional.empty(),
				Optional.empty(), Optional.empty(), Optional.empty());
	}

	/**
	 * Each empty Optional selects a default: a plain ClientBuilder,
	 * Executors.newScheduledThreadPool, or direct construction of the checker. The checkers are
	 * created here, but the client is not built until start.
	 */
	protected DefaultSparkMasterMonitor(String sparkMasterAddress, String masterWebUIPort,
			String iServerClusterAddress, Optional<ClientBuilderFactory> clientFactory,
			Optional<ThreadPoolFactory> scheduledTaskFactory, Optional<MasterAlivedCheckerFactory> masterAlivedFactory,
			Optional<WorkersAlivedCheckerFactory> workersAlivedFactory,
			Optional<MasterRestartCheckerFactory> masterRestartFactory) {
		this.clusterAddress = iServerClusterAddress;
		this.sparkMasterAddress = sparkMasterAddress;
		this.masterWebUIPort = masterWebUIPort;
		if (clientFactory.isPresent()) {
			this.clientBuilderFactory = clientFactory.get();
		} else {
			this.clientBuilderFactory = () -> javax.ws.rs.client.ClientBuilder.newBuilder();
		}
		if (scheduledTaskFactory.isPresent()) {
			this.threadPoolFactory = scheduledTaskFactory.get();
		} else {
			this.threadPoolFactory = Executors::newScheduledThreadPool;
		}
		MasterAlivedCheckerFactory masterAlivedFac = null;
		if (!masterAlivedFactory.isPresent()) {
			masterAlivedFac = masterAddress -> new MasterAlivedChecker(masterAddress);
		} else {
			masterAlivedFac = masterAlivedFactory.get();
		}

		WorkersAlivedCheckerFactory workersAlivedFac = null;
		if (!workersAlivedFactory.isPresent()) {
			workersAlivedFac = (masterAddress, webUiPort) -> new WorkersAlivedChecker(masterAddress, webUiPort);
		} else {
			workersAlivedFac = workersAlivedFactory.get();
		}

		// Without a cluster address, masterRestartChecker stays null and every run passes a null
		// record, so lastMasterInfo stays null and no restart is ever reported.
		if (!StringUtils.isEmpty(this.clusterAddress)) {
			MasterRestartCheckerFactory restartFactory = null;
			if (masterRestartFactory.isPresent()) {
				restartFactory = masterRestartFactory.get();

			} else {
				restartFactory = clusterAddress -> new MasterRestartChecker(clusterAddress);
			}
			masterRestartChecker = restartFactory.newMasterRestartChecker(this.clusterAddress);
		}

		masterAlivedChecker = masterAlivedFac.newMasterAlivedChecker(this.sparkMasterAddress);
		workersAlivedChecker = workersAlivedFac.newWorkersAlivedChecker(this.sparkMasterAddress, this.masterWebUIPort);
	}

	@Override
	public void start() {
		javax.ws.rs.client.ClientBuilder builder = clientBuilderFactory.newClientBuilder();
		// Redirects are not followed, and connect and read each give up after 5000 ms, which
		// bounds how long a web UI fetch can hold the single scheduler thread.
		builder.property("jersey.config.client.followRedirects", Boolean.FALSE);
		builder.property("jersey.config.client.readTimeout", 5000);
		builder.property("jersey.config.client.connectTimeout", 5000);
		client = builder.build();
		NamedThreadFactory factory = new NamedThreadFactory("SparkMasterMonitor");
		scheduler = this.threadPoolFactory.newScheduledThreadPool(threadCount, factory);
		// The first run starts after 100 ms. Fixed delay means each later run starts 3000 ms after
		// the previous one has finished, so runs never overlap.
		scheduler.scheduleWithFixedDelay(new SparkMasterMonitorTask(), 100L, checkIntervalMillis,
				TimeUnit.MILLISECONDS);
	}

	@Override
	public void dispose() {
		// The socket is closed first. The scheduler is only asked to shut down, so a run already
		// in progress may still finish.
		if (masterAlivedChecker != null) {
			IOUtils.closeQuietly(masterAlivedChecker.getConnSocket());
			masterAlivedChecker = null;
		}
		if (client != null) {
			client.close();
			client = null;
		}
		if (scheduler != null) {
			scheduler.shutdown();
			scheduler = null;
		}
		// The flag is set false and then dropped, so masterAlived returns false from then on.
		// hasAlivedWorkerFlag is kept as it was.
		if (masterAlivedFlag != null) {
			masterAlivedFlag.set(false);
			masterAlivedFlag = null;
		}
	}

	@Override
	public boolean masterAlived() {
		if (this.masterAlivedFlag == null) {
			return false;
		}
		return masterAlivedFlag.get();
	}

	@Override
	public boolean hasAlivedWorker() {
		if (this.hasAlivedWorkerFlag == null) {
			return false;
		}
		return hasAlivedWorkerFlag.get();
	}

	@Override
	public void addListener(SparkMasterListener masterListener) {
		this.listeners.add(masterListener);
	}

	protected void notifyListenerIfNecessary(boolean masterAlivedNow, boolean hasAlivedWorkerNow,
			SparkMasterAddressInfo masterAddressNow) {
		// The order is master, then workers, then restart, so listeners see the alive events of a
		// run before that run's restart event.
		updateMasterAlived(masterAlivedNow);
		updateWorkersAlived(hasAlivedWorkerNow);
		checkMasterRestarted(masterAddressNow);
	}

	/**
	 * Example: the stored flag is true and the new value is false. The method logs
	 * NO_ALIVED_SPARK_WORKER, calls onNoWorkerAlived on each listener and stores false. A second
	 * false run then does nothing. If one listener throws, forEach stops, so the listeners after
	 * it miss that event, and the exception is only logged at debug.
	 */
	private void updateWorkersAlived(boolean hasAlivedWorkerNow) {
		if (hasAlivedWorkerNow != this.hasAlivedWorkerFlag.get()) {
			if (hasAlivedWorkerNow) {
				logger.warn(resourceManager.getMessage(ClusterAPIResource.ADDING_ALIVED_SPARK_WORKER,
						this.sparkMasterAddress));
				try {
					listeners.stream().forEach(listener -> {
						listener.onWorkersAlived();
					});
				} catch (Exception e) {
					logger.debug("SparkMasterMonitor.notifyListenerIfNecessary.exception", e);
				}
			} else {
				logger.warn(resourceManager.getMessage(ClusterAPIResource.NO_ALIVED_SPARK_WORKER,
						this.sparkMasterAddress));
				try {
					listeners.stream().forEach(listener -> {
						listener.onNoWorkerAlived();
					});
				} catch (Exception e) {
					logger.debug("SparkMasterMonitor.notifyListenerIfNecessary.exception", e);
				}
			}
		}
		// The value is stored on every run, including runs where it did not change.
		this.hasAlivedWorkerFlag.set(hasAlivedWorkerNow);
	}

	private void updateMasterAlived(boolean masterAlivedNow) {
		// This follows the same change-only rule as updateWorkersAlived, using the master
		// callbacks.
		if (masterAlivedNow != this.masterAlivedFlag.get()) {
			if (masterAlivedNow) {
				logger.warn(resourceManager.getMessage(ClusterAPIResource.SPARKMASTER_ALIVED, this.sparkMasterAddress));
				try {
					listeners.stream().forEach(listener -> {
						listener.onMasterAlived();
					});
				} catch (Exception e) {
					logger.debug("SparkMasterMonitor.notifyListenerIfNecessary.exception", e);
				}
			} else {
				logger.warn(resourceManager.getMessage(ClusterAPIResource.SPARKMASTER_NOT_ALIVED,
						this.sparkMasterAddress));
				try {
					listeners.stream().forEach(listener -> {
						listener.onMasterNotAlived();
					});
				} catch (Exception e) {
					logger.debug("SparkMasterMonitor.notifyListenerIfNecessary.exception", e);
				}
			}
		}
		this.masterAlivedFlag.set(masterAlivedNow);
	}

	private void checkMasterRestarted(SparkMasterAddressInfo masterAddressNow) {
		if (masterAddressNow == null) {
			this.lastMasterInfo = null;
			return;
		}
		// A record without a timestamp is stored but never reported, so the next record that has a
		// timestamp is compared against it.
		if (StringUtils.isEmpty(masterAddressNow.timestamp)) {
			this.lastMasterInfo = masterAddressNow;
			return;
		}
		if (this.lastMasterInfo == null
				|| !masterAddressNow.timestamp.equals(this.lastMasterInfo.timestamp)
				|| (!StringUtils.isEmpty(masterAddressNow.sparkMasterAddress)
						&& !masterAddressNow.sparkMasterAddress
								.equals(this.lastMasterInfo.sparkMasterAddress))) {
			logger.warn(resourceManager.getMessage(ClusterAPIResource.SPARKMASTER_RESTARTED, this.sparkMasterAddress));
			try {
				listeners.stream().forEach(listener -> {
					listener.onMasterRestarted(masterAddressNow.sparkMasterAddress);
				});
			} catch (Exception e) {
				logger.debug("SparkMasterMonitor.notifyMasterRestartIfNecessary.exception", e);
			}
		}
		this.lastMasterInfo = masterAddressNow;
	}

	/**
	 * Performs a GET and returns the body as a String. Transport failures and non-success statuses
	 * become "" and are logged at debug, and callers treat "" as no data.
	 * ResponseProcessingException must be caught before its superclass ProcessingException, or the
	 * code would not compile.
	 */
	private String fetchFromWebUI(String url) {
		javax.ws.rs.client.WebTarget webTarget = this.client.target(url);
		javax.ws.rs.client.Invocation.Builder invocationBuilder = webTarget.request();
		try {
			return invocationBuilder.get(String.class);
		} catch (ResponseProcessingException resProcessingException) {
			logger.debug("SparkMasterMonitor.getMasterInfoFormWebUI.ResponseProcessingException",
					resProcessingException);
			return "";
		} catch (ProcessingException processingException) {
			logger.debug("SparkMasterMonitor.getMasterInfoFormWebUI.ProcessingException", processingException);
			return "";
		} catch (WebApplicationException webException) {
			logger.debug("SparkMasterMonitor.getMasterInfoFormWebUI.WebApplicationException", webException);
			return "";
		}
	}

	class SparkMasterMonitorTask implements Runnable {
		@Override
		public void run() {
			boolean masterAlivedNow = false;
			boolean hasAlivedWorkers = false;
			SparkMasterAddressInfo infoNow = null;
			// If any checker throws, notifyListenerIfNecessary is skipped for that run, so the
			// stored state and the listeners stay as they were until a later run succeeds.
			try {
				masterAlivedNow = masterAlivedChecker.checkNow();
				hasAlivedWorkers = workersAlivedChecker.checkNow();
				if (masterRestartChecker != null) {
					infoNow = masterRestartChecker.checkNow();
				}
				notifyListenerIfNecessary(masterAlivedNow, hasAlivedWorkers, infoNow);
			} catch (Exception e) {
				logger.debug("SparkMasterMonitorTask.exception", e);
			}
		}
	}

	/**
	 * Keeps one socket to the master open across runs and reuses it, reconnecting only after it
	 * fails.
	 */
	class MasterAlivedChecker {

		/**
		 * The probe only writes, so this short read timeout does not affect its result.
		 */
		private static final int	soTimeoutMillis	= 10;
		private String				sparkMasterAddress;
		private Factory<Socket>		socketFactory;
		private Socket				connSocket;

		public MasterAlivedChecker(String sparkMasterAddress) {
			this(sparkMasterAddress, Optional.empty());
		}

		protected MasterAlivedChecker(String sparkMasterAddress, Optional<Factory<Socket>> socketFactory) {
			this.sparkMasterAddress = sparkMasterAddress;
			this.socketFactory = socketFactory.isPresent() ? socketFactory.get() : Socket::new;
		}

		protected void setConnSocket(Socket connSocket) {
			this.connSocket = connSocket;
		}

		protected Socket getConnSocket() {
			return connSocket;
		}

		protected boolean checkNow() {
			String masterIp = StringUtils.split(this.sparkMasterAddress, "//")[1].split(":")[0];
			String masterPortStr = StringUtils.split(this.sparkMasterAddress, "//")[1].split(":")[1];
			int masterPort = Integer.valueOf(masterPortStr).intValue();
			final InetSocketAddress sa = new InetSocketAddress(masterIp, masterPort);
			com.github.rholder.retry.RetryerBuilder<Boolean> builder = com.github.rholder.retry.RetryerBuilder
					.newBuilder();
			// Up to 3 attempts, retrying only on IOException, with 500 ms sleeps between them. The
			// worst case is about three 500 ms connect timeouts plus two waits. After the third
			// failure, RetryException makes the result false.
			com.github.rholder.retry.Retryer<Boolean> retryer = builder
					.retryIfExceptionOfType(IOException.class)
					.withWaitStrategy(com.github.rholder.retry.WaitStrategies.fixedWait(500, TimeUnit.MILLISECONDS))
					.withStopStrategy(com.github.rholder.retry.StopStrategies.stopAfterAttempt(3))
					.withBlockStrategy(com.github.rholder.retry.BlockStrategies.threadSleepStrategy()).build();
			try {
				return retryer.call(() -> {
					return doCheckAlived(sa);
				});
			} catch (ExecutionException e) {
				logger.debug("ExecutionException is thrown when check master alived ", e);
				return false;
			} catch (RetryException e) {
				logger.debug("RetryException is thrown when check master alived ", e);
				return false;
			}
		}

		/**
		 * Either returns true or throws, so false reaches callers only through checkNow's
		 * exception handling.
		 */
		protected boolean doCheckAlived(SocketAddress sa) throws IOException {
			try {
				// A socket that never connected or that was closed is discarded before use, so the
				// probe always runs on a connected socket.
				boolean connSocketNotAlived = this.connSocket != null
						&& (!this.connSocket.isConnected() || this.connSocket.isClosed());
				if (connSocketNotAlived) {
					IOUtils.closeQuietly(this.connSocket);
					this.connSocket = null;
				}
				if (this.connSocket == null) {
					this.connSocket = socketFactory.create();
					this.connSocket.setKeepAlive(true);
					this.connSocket.setSoTimeout(soTimeoutMillis);
					// A fresh socket gets keep-alive, the 10 ms read timeout and a 500 ms connect
					// timeout.
					this.connSocket.connect(sa, 500);
				}
				// a single urgent byte probes whether the connection is still usable
				this.connSocket.sendUrgentData(0xFF);
				return true;
			} catch (IOException e) {
				logger.debug("IOException is thrown when check master alived ", e);
				// The failed socket is closed and cleared so the next attempt reconnects. The
				// exception is then rethrown so the retryer counts the attempt.
				IOUtils.closeQuietly(this.connSocket);
				this.connSocket = null;
				throw e;
			}
		}
	}

	/**
	 * Reports true when at least one entry in the web UI JSON's "workers" array has the state
	 * "ALIVE".
	 */
	class WorkersAlivedChecker {

		private String webUIUrl;

		public WorkersAlivedChecker(String sparkMasterAddress, String masterWebUIPort) {
			this.webUIUrl = getWebUIURL(sparkMasterAddress, masterWebUIPort);
		}

		public boolean checkNow() {
			try {
				String masterInfoJson = fetchFromWebUI(webUIUrl);
				// An empty body means the fetch failed, and it counts as no alive workers.
				if (StringUtils.isEmpty(masterInfoJson)) {
					return false;
				}
				JSONArray workers = new JSONObject(masterInfoJson).getJSONArray("workers");
				if (workers.length() == 0) {
					return false;
				}
				// A worker without a "state" key throws JSONException, which makes the whole check
				// false even if a later worker is alive.
				for (int i = 0; i < workers.length(); i++) {
					if (workers.getJSONObject(i).get("state").toString()
							.equals("ALIVE")) {
						return true;
					}
				}
				return false;
			} catch (JSONException e) {
				return false;
			}
		}

		protected String getWebUIURL(String sparkMasterAddress, String masterWebUIPort) {
			String masterIp = StringUtils.split(sparkMasterAddress, "//")[1].split(":")[0];
			return new StringBuffer("http://").append(masterIp).append(":").append(masterWebUIPort)
					.append("/json/").toString();
		}
	}

	/**
	 * Fetches the master address record that the cluster address serves and returns it, or null
	 * when the body is blank or not valid JSON.
	 */
	class MasterRestartChecker {

		private String clusterAddress;

		public MasterRestartChecker(String clusterAddress) {
			this.clusterAddress = clusterAddress;
		}

		public SparkMasterAddressInfo checkNow() {
			String masterIpAndPortStr = clusterAddress.split("//")[1].split("/")[0];
			String masterSparkInfoUrl = sparkInfoAddress(masterIpAndPortStr);
			String jsonString = fetchFromWebUI(masterSparkInfoUrl);
			if (StringUtils.isBlank(jsonString)) {
				return null;
			}
			SparkMasterAddressInfo info = null;
			try {
				info = JsonConverter.parseJson(jsonString, SparkMasterAddressInfo.class);
			} catch (JSONException e) {
				return null;
			}
			return info;
		}

		protected String sparkInfoAddress(String masterIpAndPortStr) {
			return "http://" + masterIpAndPortStr
					+ "/iserver/services/sparkinfo/rest/v1/sparkMasterAddress.json";
		}

	}
}
