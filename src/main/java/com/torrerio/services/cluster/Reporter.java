/*
 * Registers a cluster member with a monitoring center over HTTP and removes it again.
 * setMonitorAddress creates an InnerReporter for the address. report stamps the member with this
 * process's agentId and PUTs it as fastjson to address/members/id.json, while stop sends a DELETE
 * to the same resource with a reporterRemoved flag. If report fails once with a RuntimeException,
 * the inner reporter is swapped for a variant that logs and swallows report failures, and the
 * exception is rethrown. destroy closes whichever inner reporter is current.
 */
package com.torrerio.services.cluster;

import com.torrerio.services.cluster.resource.ClusterAPIResource;
import com.torrerio.services.components.commontypes.Member;
import com.torrerio.services.util.FastJSONUtils;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Filter;
import java.util.logging.LogRecord;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

import org.apache.commons.io.IOUtils;
import org.restlet.Context;
import org.restlet.data.Reference;
import org.slf4j.cal10n.LocLogger;

public class Reporter {

    private static final String jsonContentType = "application/json";
    private static final String fastJsonContentType = "application/fastjson";
    private static final LocLogger logger = LogUtil.getLocLogger(Reporter.class);

    private InnerReporter innerReporter;
    //监控中心的地址
    private String monitorAddress;
    /**
     * Read once per Reporter from the agentId system property. It is null when the property is
     * unset, and report then sends a null agentId.
     */
    private String agentId = System.getProperty("agentId");

    public void destroy(){
        if(innerReporter!=null){
            innerReporter.destroy();//关闭innerReport内部的client对象
        }
    }

    /**
     * Does nothing until setMonitorAddress has created an inner reporter. The first
     * RuntimeException is rethrown after InnerReporterCatchExceptionNoLog has been swapped in;
     * this covers a validation error or a network failure wrapped as UncheckedIOException. After
     * that, failures are logged by the replacement until a different address is set.
     */
    public void report(Member member){
        if(innerReporter==null){
            return;
        }
        try{
            if(member != null){//注册的时候给当前member的 agentID 赋值
                member.agentId = this.agentId;
            }
            this.innerReporter.report(member);
        }catch(RuntimeException e){
            InnerReporter innerRep = innerReporter;
            try{ //在InnerReports被destroy之前 用InnerReportCatchExceptionNoLog 将其初始化并重新赋值给对象innerReporter
                innerReporter = new InnerReporterCatchExceptionNoLog(monitorAddress);
            }finally{
                // 这里需要使用try finally 保证出现异常之后destroy方法还是会被执行
                innerRep.destroy();//关闭原先初始化的innerReporter对象
            }
            throw e;
        }
    }


    /**
     *
     * @param id 当前地址加端口号ID =【ip：端口】
     * @param reporterRemoved 作为reporterRemoved查询参数传给监控中心
     */
    public void stop(String id, boolean reporterRemoved){
        // Any failure is only logged at debug level; this includes the NullPointerException raised
        // when no address has been set yet.
        try{
            this.innerReporter.stop(id, reporterRemoved);
        } catch(Exception e){
            logger.debug("{} Reporter.stop.failed : {}",id,e);
        }
    }

    public void setMonitorAddress(String monitorAddress) {
        // Setting the same address again keeps the current inner reporter, including a fallback
        // already swapped in. A new address gets a fresh InnerReporter whose report throws again.
        if(this.monitorAddress==null || !this.monitorAddress.equals(monitorAddress)){ // 如果原本的监控地址与新地址不一样时，才修改他
            this.monitorAddress = monitorAddress;
            this.innerReporter = new InnerReporter(this.monitorAddress);
        }
    }

    /**
     * Does the HTTP work for one monitor address. report validates the member and PUTs it, and
     * stop sends a DELETE; both go through sendRequestByHttpURLConnection. The JAX-RS client only
     * receives timeout properties and is closed by destroy.
     */
    private static class InnerReporter {
        private Client client = ClientBuilder.newClient();
        private String address;  // 是 监控中心的地址
        private LocLogger logger = LogUtil.getLocLogger(this.getClass());
        private ResourceManager resourceManager = new ResourceManager("resource/clusterapi");


        private SSLSocketFactory socketFactory = null;

        InnerReporter(String address) {
            int timeout = 30000;
            client.property("jersey.config.client.connectTimeout", timeout);
            client.property("jersey.config.client.readTimeout", timeout);
            // 获取监控地址
            this.address = address;

            // Rejects every record. Logger.setFilter replaces any earlier filter, so each
            // construction reinstalls the same filter.
            Filter filter = new Filter() {
                @Override
                public boolean isLoggable(LogRecord record) {
                    return false;
                }
            };

            // 关闭org.restlet日志记录功能，否则会一直提示warning信息
            Context.getCurrentLogger().setFilter(filter);

        }

        /**
         * 由监控中心address构造members地址
         * @param address
         * @return
         */
        String buildMembersUrl(String address) {
            String url = address;
            if (url != null && url.endsWith("/")) {
                url = url.substring(0, url.length()-1);
            }
            if (url != null && !url.endsWith("members")) {
                url += "/members";
            }
            return url;
        }

        public void report(Member member){
            // Fails before any network call on a null member, id or services. These
            // IllegalArgumentExceptions are RuntimeExceptions, so they also trigger Reporter's
            // fallback.
            if(member==null){
                throw new IllegalArgumentException(resourceManager.getMessage(ClusterAPIResource.REPORTERREPORTARGUMENTMEMBERNULL.name()));
            }
            if (member.id == null) {
                throw new IllegalArgumentException(resourceManager.getMessage(ClusterAPIResource.REPORTERREPORTMEMBERIDNULL.name()));
            }
            if(member.services == null){
                throw new IllegalArgumentException(resourceManager.getMessage(ClusterAPIResource.REPORTERREPORTMEMBERSERVICESNULL.name()));
            }
            String membersUrl = buildMembersUrl(address);
            putMember(membersUrl, member);
        }


        public void stop(String memberID,boolean reporterRemoved){
            String membersUrl = buildMembersUrl(address);
            URI memberUri;
            if(reporterRemoved){
                memberUri = new Reference(membersUrl + "/" + memberID + ".json?reporterRemoved=true").toUri();
            }else{
                memberUri = new Reference(membersUrl + "/" + memberID + ".json?reporterRemoved=false").toUri();
            }
            request(membersUrl, "DELETE", memberUri, null);
        }

        // 更新注册信息
        private void putMember(String membersUrl, Member member) {
            URI memberUri = new Reference(membersUrl + "/" + member.id + ".json").toUri();
            doRequest(membersUrl, "PUT", memberUri, FastJSONUtils.toFastJson(member), fastJsonContentType);
        }

        private void request(String uri, String method, URI memberUri, String entity) {
            doRequest(uri, method, memberUri, entity, jsonContentType);
        }

        // 向监控中心发送请求，不处理响应
        private void doRequest(String uri, String method, URI memberUri, String entity, String contentType) {
            // The entity, if any, is sent as UTF-8 bytes. Only the response stream is touched, and
            // it is closed at once. closeQuietly accepts the null left when an error status stored
            // no ENTITY.
            InputStream entry = null;
            if(entity!=null){
                entry = new ByteArrayInputStream(entity.getBytes(StandardCharsets.UTF_8));
            }else{
                entry =null;
            }
            Map<String, Object> result = sendRequestByHttpURLConnection(memberUri.toString(), method, entry,
                    Collections.singletonMap("Content-Type", contentType));
            IOUtils.closeQuietly((InputStream) result.get("ENTITY"));
        }

        /**
         * Returns a map holding status and, for statuses below 400, the open response stream under
         * ENTITY, which the caller must close. IOExceptions are rethrown as UncheckedIOException,
         * which is how network failures reach Reporter.report's RuntimeException handler.
         */
        protected Map<String, Object> sendRequestByHttpURLConnection(String url, String method, InputStream input, Map<String, String> header) {
            HttpURLConnection urlConn;
            InputStream is = null;
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                URL destUrl = new URL(url);
                urlConn = (HttpURLConnection) destUrl.openConnection();
                if (urlConn instanceof HttpsURLConnection ) {
                    SSLSocketFactory sf = sslSocketFactory();
                    if (sf!=null) {
                        HttpsURLConnection httpsConn = (HttpsURLConnection) urlConn;
                        httpsConn.setSSLSocketFactory(sf);
                    }
                }
                urlConn.setRequestMethod(method);
                if (method.equals("POST") || method.equals("PUT")) {
                    urlConn.setDoOutput(true);
                }
                // This is only the default: a Content-Type in header replaces it, because
                // setRequestProperty overwrites an existing key.
                urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                if (header != null) {
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        urlConn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                // These per-connection timeouts, 40 s to connect and 20 s to read, govern the
                // request, not the 30 s values given to the JAX-RS client.
                urlConn.setConnectTimeout(40000);
                urlConn.setReadTimeout(20000);
                // A body is written only for POST or PUT with non-null input, so for DELETE any
                // input is ignored.
                if (input != null && urlConn.getDoOutput()) {
                    OutputStream out = urlConn.getOutputStream();
                    IOUtils.copy(input, out);
                    out.flush();
                    out.close();
                    input.close();
                }

                int status = urlConn.getResponseCode();
                result.put("status", status);
                if (status < 400) {
                    is = urlConn.getInputStream();
                } else {
                    logger.info("TiledMapProvider.sendRequestByHttpURLConnection.RequestError");
                }
                if (is != null) {
                    result.put("ENTITY", is);
                }
            } catch (IOException e) {
                logger.debug("URL_REQUEST_FAILED");
                throw new UncheckedIOException(e);
            }
            return result;
        }
        private SSLSocketFactory sslSocketFactory(){
            // Built once and cached. If building fails, the warning is logged and null is
            // returned, so the connection keeps its default factory, and the next HTTPS call tries
            // again.
            if (this.socketFactory == null) {
                // Build an SSL context with the platform's default trust managers
                try {
                    SSLContext sc = SSLContext.getInstance("SSL", "SunJSSE");
                    sc.init(null, null, new SecureRandom());
                    this.socketFactory = sc.getSocketFactory();
                } catch (Exception e) {
                    logger.warn(e.getMessage());
                }
            }

            return this.socketFactory;
        }

        public void destroy() {
            // Close failures are logged, not thrown, so Reporter.report's finally block can call
            // this without hiding the original exception.
            try{
                client.close();
            }catch(Exception e){
                LogUtil.logException(logger, e);
                logger.warn(resourceManager.getMessage(ClusterAPIResource.REPORTERDESTROYFAIL.name(),e.getMessage()), e.getCause());
            }
        }
    }

    /**
     * Replacement used after a failure. It sends the same requests, but report logs and swallows
     * every Exception. stop is inherited and still throws, which Reporter.stop logs.
     */
    private static class InnerReporterCatchExceptionNoLog extends InnerReporter{

        InnerReporterCatchExceptionNoLog(String target){
            super(target);
        }

        @Override
        public void report(Member member) {
            try{
                super.report(member);
            }catch(Exception ex){
                //记录日志
                LogUtil.logException(logger, ex);
            }
        }
    }

}
