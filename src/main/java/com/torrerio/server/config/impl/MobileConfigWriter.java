/*
 * Reads and writes the XML files used for offline client licensing, whose root element holds
 * member elements. The load and count methods walk those members and pull child-element text
 * through getChildText into MobileOffLineRequestInfo or MobileOffLineInfo objects. A missing file
 * is not an error: readers then return an empty list, an empty info object or zero. Writes go
 * through saveFile, which on Windows clears the hidden attribute, writes the document as UTF-8 and
 * hides the file again. refreshIExpressOffLineLicense compares a stored authority code with an
 * MD5-based string and may set a flag on ServerLicenseChecker, while sendRequestWithResponse is a
 * separate JAX-RS GET/POST helper.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ClientType;
import com.torrerio.server.config.MobileOffLineInfo;
import com.torrerio.server.config.MobileOffLineRequestInfo;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.ServerLicenseChecker;
import com.torrerio.services.util.Tool;
import com.torrerio.services.util.XMLTool;
import com.torrerio.services.util.XMLTransformUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Response;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.FileWriterWithEncoding;
import org.apache.commons.lang.StringUtils;
import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/********************************************************************************************
 * 说明: 离线部署配置文件写入类
 * 功能: 1.读写配置文件；
 *       2.检查用户授权的合法性；
 *       3.离线授权申请信息；
 *       4.当前授权的用户信息；
 *       5.用户客户端类型信息；
 *       6.设置隐藏文件属性；
 * 方法: 1.loadUnauthorizedInfos 读取未授权信息；2.loadAuthorizedInfos 读取已授权信息；
 *       3.loadUnauthorizedInfos 读取按照指定类型未授权信息；4.loadAuthorizedInfos 读取按照指定类型已授权信息；
 *       5.getOffLineConnectCount 按照类型获取已授权客户端个数；
 *       6.writeIExpressSign 写入签名到 hosts 文件的iExpress节点；
 *       7.deleteChildNodeByName 删除指定父节点下指定名称的子节点；
 *       8.refreshIExpressOffLineLicense 获取iExpress端离线部署授权信息
 *       9.findMemberByServer 在离线授权文件中按照serverName查找指定 member 节点；
 *       10.sendRequestWithResponse 发送 http get/post 请求并接收响应结果；
 *		 11.getInstance(): 单实例
 ********************************************************************************************/
public class MobileConfigWriter {

    /**
     * Static so the logger below can be built from it when the class loads; saveFile and
     * setFileVisibleOrHidden look up their IOException message in it by key.
     */
    private static ResourceManager resourceManager = new ResourceManager("resource.serverConfig");
    private static LocLogger logger = LogUtil.getLocLogger(MobileConfigWriter.class, resourceManager);

    /**
     * Tag and attribute names shared by the readers and writers. Most readers take uuid from a
     * member attribute, but loadIExpressOffLineLicInfo and refreshIExpressOffLineLicense take it
     * from a child element.
     */
    private static final String UUID_TAG = "uuid";
    private static final String MEMBER_TAG = "member";
    private static final String LICENSE_PERIOD_TAG = "licensePeriod";
    private static final String START_DATE_TAG = "startDate";
    private static final String END_DATE_TAG = "endDate";
    private static final String DESC_TAG = "desc";
    private static final String TYPE_TAG = "type";
    private static final String AUTHORITY_CODE_TAG = "authorityCode";
    private static final String HOSTS_TAG = "hosts";
    private static final String IEXPRESS_TAG = "iExpress";
    private static final String NAME_TAG = "name";
    private static final String SIGN_TAG = "sign";

    /**
     * Created lazily by getInstance. The class has no instance fields, so the single instance only
     * serves as a shared entry point.
     */
    private static MobileConfigWriter instance;

    // 单实例
    private MobileConfigWriter() {
    }

    /**
     * Synchronized so that two callers who both see a null instance cannot each create one.
     */
    public static synchronized MobileConfigWriter getInstance() {
        if (null == instance) {
            instance = new MobileConfigWriter();
        }
        return instance;
    }

    /***
     * description: 读取未授权信息;
     *
     * @return List<MobileOffLineRequestInfo>
     */
    public List<MobileOffLineRequestInfo> loadUnauthorizedInfos(String configPath) {
        // Lists every member regardless of type. A member without the uuid attribute gets an empty
        // string, because DOM getAttribute returns that for absent attributes.
        List<MobileOffLineRequestInfo> clientUnAuthorizedInfo = new ArrayList<MobileOffLineRequestInfo>();
        File configFile = new File(configPath);
        if (configFile.exists()) {
            Element docNode = XMLTool.parse(configFile).getDocumentElement();
            Node[] memberNodes = XMLTool.getChildNodes(docNode, MEMBER_TAG);
            for (Node memberNode : memberNodes) {
                MobileOffLineRequestInfo unAuthorizedClient = new MobileOffLineRequestInfo();
                // The type text goes straight to ClientType.valueOf, so it must exactly match the
                // name of a ClientType constant or valueOf throws IllegalArgumentException.
                unAuthorizedClient.setType(ClientType.valueOf(getChildText(memberNode, TYPE_TAG)));
                unAuthorizedClient.setLicensePeriod(getChildText(memberNode, LICENSE_PERIOD_TAG));
                unAuthorizedClient.setClientDesc(getChildText(memberNode, DESC_TAG));
                unAuthorizedClient.setUUID(((Element) memberNode).getAttribute(UUID_TAG));
                clientUnAuthorizedInfo.add(unAuthorizedClient);
            }
        }
        return clientUnAuthorizedInfo;
    }

    /***
     * description: 读取已授权信息;
     *
     * @return List<MobileOffLineInfo>
     */
    public List<MobileOffLineInfo> loadAuthorizedInfos(String configPath) {
        List<MobileOffLineInfo> clientAuthorizedInfo = new ArrayList<MobileOffLineInfo>();
        File configFile = new File(configPath);
        if (configFile.exists()) {
            Element docNode = XMLTool.parse(configFile).getDocumentElement();
            Node[] memberNodes = XMLTool.getChildNodes(docNode, MEMBER_TAG);
            for (Node memberNode : memberNodes) {
                MobileOffLineInfo authorizedClient = new MobileOffLineInfo();
                authorizedClient.setAppId(((Element) memberNode).getAttribute(UUID_TAG));
                authorizedClient.setStartDate(getChildText(memberNode, START_DATE_TAG));
                authorizedClient.setEndDate(getChildText(memberNode, END_DATE_TAG));
                authorizedClient.setClientDesc(getChildText(memberNode, DESC_TAG));
                String clientType = getChildText(memberNode, TYPE_TAG);
                // Type is optional here: when the type child is missing, the info's type is left
                // unset instead of being parsed.
                if (null != clientType) {
                    authorizedClient.setType(ClientType.valueOf(clientType));
                }
                authorizedClient.setAuthorityCode(getChildText(memberNode, AUTHORITY_CODE_TAG));
                clientAuthorizedInfo.add(authorizedClient);
            }
        }
        return clientAuthorizedInfo;
    }

    /***
     * description: 读取指定类型未授权信息
     *
     * @return List<MobileOffLineRequestInfo>
     */
    public List<MobileOffLineRequestInfo> loadUnauthorizedInfos(String configPath, String entityType) {
        List<MobileOffLineRequestInfo> clientUnAuthorizedInfo = new ArrayList<MobileOffLineRequestInfo>();
        File configFile = new File(configPath);
        if (configFile.exists()) {
            Element docNode = XMLTool.parse(configFile).getDocumentElement();
            Node[] memberNodes = XMLTool.getChildNodes(docNode, MEMBER_TAG);
            for (Node memberNode : memberNodes) {
                MobileOffLineRequestInfo unAuthorizedClient = new MobileOffLineRequestInfo();
                String type = getChildText(memberNode, TYPE_TAG);
                        // StringUtils.equals is null-safe and case-sensitive, so a filter of "x"
                        // skips a member typed "X". Only matching members are converted and added.
                        if (StringUtils.equals(entityType, type)) {
                            unAuthorizedClient.setType(ClientType.valueOf(type));
                            unAuthorizedClient.setLicensePeriod(getChildText(memberNode, LICENSE_PERIOD_TAG));
                            unAuthorizedClient.setClientDesc(getChildText(memberNode, DESC_TAG));
                            unAuthorizedClient.setUUID(((Element) memberNode).getAttribute(UUID_TAG));
                            clientUnAuthorizedInfo.add(unAuthorizedClient);
                        }
                    }
                }
        return clientUnAuthorizedInfo;
    }

    /***
     * description: 读取指定类型已授权信息;
     *
     * @return List<MobileOffLineInfo>
     */
    public List<MobileOffLineInfo> loadAuthorizedInfos(String configPath, String entityType) {
        List<MobileOffLineInfo> clientAuthorizedInfo = new ArrayList<MobileOffLineInfo>();
        File configFile = new File(configPath);
        if (configFile.exists()) {
            Element docNode = XMLTool.parse(configFile).getDocumentElement();
            Node[] memberNodes = XMLTool.getChildNodes(docNode, MEMBER_TAG);
            for (Node memberNode : memberNodes) {
                MobileOffLineInfo authorizedClient = new MobileOffLineInfo();
                String type = getChildText(memberNode, TYPE_TAG);
                     // Same exact, case-sensitive filter as the other overload; members that do
                     // not match are created but never filled or added.
                     if(StringUtils.equals(entityType, type)) {
                         authorizedClient.setType(ClientType.valueOf(type));
                         authorizedClient.setAppId(((Element) memberNode).getAttribute(UUID_TAG));
                         authorizedClient.setStartDate(getChildText(memberNode, START_DATE_TAG));
                         authorizedClient.setEndDate(getChildText(memberNode, END_DATE_TAG));
                         authorizedClient.setClientDesc(getChildText(memberNode, DESC_TAG));
                         authorizedClient.setAuthorityCode(getChildText(memberNode, AUTHORITY_CODE_TAG));
                         clientAuthorizedInfo.add(authorizedClient);
                     }
                 }
             }
        return clientAuthorizedInfo;
    }

    /***
     * description: 获取iExpress端离线部署授权信息：授权时间、授权码等，按 member 节点的 server 属性匹配 serverName
     *
     * @return MobileOffLineInfo 当前授权Info
     */
    public MobileOffLineInfo loadIExpressOffLineLicInfo(String configPath, String serverName) {
        // Returns a fresh, empty MobileOffLineInfo rather than null when the file is missing or no
        // server attribute matches, so callers must check its fields.
        MobileOffLineInfo currentAuthorizedInfo = new MobileOffLineInfo();
        File configFile = new File(configPath);
        if (configFile.exists()) {
            Element docNode = XMLTool.parse(configFile).getDocumentElement();
            Node[] memberNodes = XMLTool.getChildNodes(docNode, MEMBER_TAG);
            for (Node memberNode : memberNodes) {
                String strServerName = ((Element) memberNode).getAttribute("server");
                // Matching here is case-sensitive, whereas findMemberByServer ignores case; the
                // break keeps only the first match.
                if (StringUtils.equals(strServerName, serverName)) {
                    // The app id comes from a uuid child element here, not from the uuid attribute
                    // the list readers use.
                    currentAuthorizedInfo.setAppId(getChildText(memberNode, UUID_TAG));
                    currentAuthorizedInfo.setStartDate(getChildText(memberNode, START_DATE_TAG));
                    currentAuthorizedInfo.setEndDate(getChildText(memberNode, END_DATE_TAG));
                    currentAuthorizedInfo.setAuthorityCode(getChildText(memberNode, AUTHORITY_CODE_TAG));
                    break;
                }
            }
        }
        return currentAuthorizedInfo;
    }


    /***
     * description: 按照类型获取授权信息，返回对应类型中带 uuid 的客户端个数
     *
     * @return int Client个数
     */
    public int getOffLineConnectCount(String authorConfigPath, String entityType) {
        // Counts members whose type equals entityType and whose uuid attribute is non-empty. For
        // example, three members of that type, one of them without a uuid, give 2; a missing file
        // gives 0.
        int iConnectCount = 0;
        File configFile = new File(authorConfigPath);
        if (configFile.exists()) {
            Element docNode = XMLTool.parse(configFile).getDocumentElement();
            Node[] memberNodes = XMLTool.getChildNodes(docNode, MEMBER_TAG);
            for (Node memberNode : memberNodes) {

                String type = getChildText(memberNode, TYPE_TAG);
                if (StringUtils.equals(entityType, type) && !StringUtils.isEmpty(((Element) memberNode).getAttribute(UUID_TAG))) {
                    iConnectCount++;
                }
            }
        }
        return iConnectCount;
    }

    //获取子节点内容
    private String getChildText(Node member, String tag) {
        // Returns null when the member has no such child, and callers store that null as it is; an
        // existing empty child gives an empty string.
        String text = null;
        Node node = XMLTool.getChildNode(member, tag);
        if (node != null) {
            text = node.getTextContent();
        }
        return text;
    }

    /**
     * 保存配置文件
     *
     * @param configFile     待保存配置的文件
     * @param configDocument 配置的XML文档
     */
    public void saveFile(File configFile, Document configDocument) {
        // closeQuietly in finally also covers the case where the writer was never built and is
        // still null.
        FileWriterWithEncoding writer = null;
        try {
            // 如果是隐藏文件，则设置为可见
            if (configFile.isHidden()) {
                setFileVisibleOrHidden(configFile, true);
            }

            // With this constructor the file is overwritten, not appended to, with the whole
            // serialized document in UTF-8.
            writer = new FileWriterWithEncoding(configFile, "utf-8");
            // After a successful write the file is hidden again even if it was visible before, and
            // this happens before the writer is closed in finally.
            writer.write(XMLTransformUtils.toString(configDocument));

            // 重新设置为隐藏
            setFileVisibleOrHidden(configFile, false);
        } catch (IOException e) {
            // The IOException is only logged, not rethrown, so callers get no sign that the save
            // did not complete.
            logger.warn(resourceManager.getMessage("MobileConfigWriter.IOException"), e);
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }

    /***
     * description: 设置文件属性
     * @param fileArg:文件对象
     * @param isVisible:true可见、false隐藏
     */
    public void setFileVisibleOrHidden(File fileArg, boolean isVisible) {
        // Detects Windows by lowercasing only the first letter of os.name and looking for
        // "windows". "Windows 10" becomes "windows 10" and matches; any other system skips the
        // attribute change.
        String strOS = System.getProperty("os.name");
        strOS = StringUtils.uncapitalize(strOS);
        boolean bWindows = strOS.contains("windows");
        if (bWindows) {
            Path fileLocation = Paths.get(fileArg.getAbsolutePath());
            try {
                if (isVisible) {
                    // NOFOLLOW_LINKS sets dos:hidden on a link itself, not on its target. Failures
                    // are only logged.
                    Files.setAttribute(fileLocation, "dos:hidden", false, LinkOption.NOFOLLOW_LINKS);
                } else {
                    Files.setAttribute(fileLocation, "dos:hidden", true, LinkOption.NOFOLLOW_LINKS);
                }
            } catch (IOException e) {
                logger.warn(resourceManager.getMessage("MobileConfigWriter.IOException"), e);
            }
        }
    }

    /***
     * description:  删除指定父节点下指定uuid的子节点
     * @param parentNode
     * @param childElementTagName
     * @param childUUIDName
     * @return boolean
     */
    public boolean deleteChildNodeByName(Node parentNode, String childElementTagName, String childUUIDName) {
        // Returns false when parentNode or the child array is null, or when no child's uuid
        // attribute equals childUUIDName. Only the first match is removed, so later children with
        // the same uuid stay. The change is made in memory only, and the caller must save the
        // document.
        boolean isSuccess = false;
        if (null == parentNode) {
            return isSuccess;
        }
        Node[] childNodes = XMLTool.getChildNodes(parentNode, childElementTagName);
        if (null == childNodes) {
            return isSuccess;
        }
        for (Node childNode : childNodes) {
            if (null != childNode) {
                String uuidTag = XMLTool.getAttribute(childNode, UUID_TAG);
                if (null != uuidTag) {
                    if (uuidTag.equals(childUUIDName)) {
                        parentNode.removeChild(childNode);
                        isSuccess = true;
                        break;
                    }
                }
            }
        }
        return isSuccess;
    }

    /***
     *  description: 获取iExpress端离线部署授权信息：授权时间、授权码等，根据iExpress中 hostName + "_" + port 来匹配离线授权文件中的内容
     * @param offLicFilePath
     * @param port 端口
     */
    public void refreshIExpressOffLineLicense(String offLicFilePath,int port) {
        // Builds the key as host name, underscore and port: host "gis01" with port 8090 gives
        // "gis01_8090", which is compared with member server attributes ignoring case.
        String strIiServerName = Tool.getHostName() + "_" + port;
        File offLicFile = new File(offLicFilePath);
        if (offLicFile.exists()) {
            Document doc = XMLTool.parse(offLicFile);
            Element root = doc.getDocumentElement();
            Element member = findMemberByServer(root, strIiServerName);
            if (member != null) {
                Node authorityCodeNode = XMLTool.getChildNode(member, AUTHORITY_CODE_TAG);
                // A member without an authorityCode child leaves the license flag untouched.
                if(null != authorityCodeNode) {
                    String authorityCode = authorityCodeNode.getTextContent();
                    String uuidName = XMLTool.getChildNode(member, UUID_TAG).getTextContent();
                    String startDate = XMLTool.getChildNode(member, START_DATE_TAG).getTextContent();
                    String endDate = XMLTool.getChildNode(member, END_DATE_TAG).getTextContent();
                    // The expected code is the MD5 of uuid, startDate and endDate concatenated and
                    // encoded in the platform default charset. Its 16 bytes are written as signed
                    // decimal numbers joined by commas, in the form "-3,120,...", and the stored
                    // text must equal that string exactly.
                    boolean isOffLicenseExist = StringUtils.equals(authorityCode, org.apache.commons.lang3.StringUtils.join(DigestUtils.md5((uuidName + startDate + endDate).getBytes()), ','));
                    // Only ever sets the flag to true; a mismatch or a missing file leaves
                    // ServerLicenseChecker's state as it was.
                    if (isOffLicenseExist) {
                        ServerLicenseChecker.setOffLicenseExist(true);
                    }
                }
            }
        }
    }

    /**
     * Returns the first member whose server attribute equals strServerName ignoring case, or null
     * if none does. A member without the attribute reads as "" and never matches a non-empty name.
     */
    private Element findMemberByServer(Node root, String strServerName) {
        Node[] members = XMLTool.getChildNodes(root, MEMBER_TAG);
        for (int i = 0, size = members.length; i < size; i++) {
            Element member = (Element) members[i];
            String server = member.getAttribute("server");
            if (StringUtils.equalsIgnoreCase(server, strServerName)) {
                return member;
            }
        }
        return null;
    }

    /**
     * description: 写入签名到 hosts 文件的iExpress节点
     *
     * @param filePath 文件路径
     * @param signName 主机名称
     * @param id UUID
     */
    public boolean writeIExpressSign(String filePath, String signName, UUID id) {
        // Returns false only when the file cannot be created or a new document cannot be built; in
        // every other case it reports true.
        boolean isSuccess = true;
        MobileConfigWriter instance = MobileConfigWriter.getInstance();
        File configFile = new File(filePath);
        Document doc = null;
        Node root = null;
        // A missing file is created and given a new hosts root element; an existing file is parsed
        // and its root element reused.
        if (!configFile.exists()) {
            boolean newFile;
            try {
                newFile = configFile.createNewFile();
            } catch (IOException e) {
                return false;
            }

            // createNewFile returns false if the file already exists by this point. doc then stays
            // null, the write below is skipped and the method still returns true.
            if (newFile) {
                try {
                    doc = XMLTool.newDocument();
                } catch (ParserConfigurationException e) {
                    return false;
                }
                root = doc.createElement(HOSTS_TAG);
                doc.appendChild(root);
            }
        } else {
            doc = XMLTool.parse(configFile);
            root = doc.getDocumentElement();
        }

        if (null != doc) {
            // Each call appends a new iExpress element named signName, holding a sign child with
            // the UUID text. Existing iExpress elements, even those with the same name, are not
            // replaced.
            Node iExpressNode = doc.createElement(IEXPRESS_TAG);
            ((Element) iExpressNode).setAttribute(NAME_TAG, signName);
            root.appendChild(iExpressNode);
            Node node = doc.createElement(SIGN_TAG);
            node.setTextContent(id.toString());
            iExpressNode.appendChild(node);

            // Saved through saveFile, so on Windows the hosts file ends up hidden.
            instance.saveFile(configFile, doc);
        }

        return isSuccess;
    }

    /***
     * description:  发送 http get/post 请求并接收请求响应结果
     * GET 请求附带 isIExpress 请求头；POST 请求以 JSON 形式发送 requestEntity
     * @param uri URI
     * @param requestMethod GET、POST
     * @param requestEntity http请求数据介质
     * @return String 响应结果
     */
    public String sendRequestWithResponse(String uri, String requestMethod, String requestEntity) {

        Client client = ClientBuilder.newClient();
        // Redirects are turned off for this client, so for a 3xx status the redirect response
        // itself is read instead of being followed.
        client.property("jersey.config.client.followRedirects", Boolean.FALSE);
        Invocation.Builder builder = client.target(uri).request();
        // The JSON content type header is set for both methods, including GET, which sends no
        // body.
        builder.header("Content-Type", "application/json; charset=UTF-8");

        Response response = null;
        // Method names are matched exactly and case-sensitively: "get" or any other verb sends
        // nothing and yields an empty string.
        if (requestMethod.equals("GET")) {
             builder.header("isIExpress",true);
             response = builder.get();
        } else if (requestMethod.equals("POST")) {
            Entity<String> entity = Entity.entity(requestEntity,"application/json");
            response = builder.post(entity);
        }
        // readEntity reads the body as a String whatever the status, so error responses come back
        // as their body text.
        return response == null ? "" : response.readEntity(String.class);
    }
}
