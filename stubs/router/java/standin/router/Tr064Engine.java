/*
 * Answers TR-064 SOAP calls from data files. The constructor reads the settings, state variables,
 * users, anonymous actions and service descriptions, so the maps are filled before any call.
 * control() then checks each call's action against the parsed SCPD and applies HTTP digest
 * authentication unless the action is listed as anonymous. It builds the response from what
 * perform() puts out, falling back to stored state variables. Sids handed out by actions gate what
 * file() serves from the call list, the phone books and the files folder.
 */
package standin.router;

import de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity.GetUserList;

import org.simpleframework.xml.Root;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Stand-in router, its TR-064 side: reads the device description and the service descriptions
 * (SCPD files) of the data folder, checks each SOAP call against them and the digest credentials
 * of users.properties, and answers from the state variables of state.properties and from the
 * call list, phone book and file folders. In the data files "{X}" stands for the vendor prefix of
 * the protocol's own names, which is taken from the app's action classes, and "{M}" for the vendor
 * name inside it.
 */
public final class Tr064Engine {

    /** Result of one control call: HTTP status, body and, for 401, the digest challenge. */
    public static final class Reply {
        final int status;
        final String body;
        final String challenge;

        Reply(int status, String body, String challenge) {
            this.status = status;
            this.body = body;
            this.challenge = challenge;
        }
    }

    private static final class Argument {
        final String name;
        final boolean in;
        final String stateVariable;

        Argument(String name, boolean in, String stateVariable) {
            this.name = name;
            this.in = in;
            this.stateVariable = stateVariable;
        }
    }

    private static final class Service {
        final String type;
        final Map<String, List<Argument>> actions = new LinkedHashMap<>();

        Service(String type) {
            this.type = type;
        }
    }

    /** A SOAP fault with its UPnP error code. */
    private static final class Fault extends Exception {
        final int code;

        Fault(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    private final File dataDir;
    private final StandInRouter router;
    private final String vendor;
    private final Properties settings = new Properties();
    private final Map<String, String> state = new ConcurrentHashMap<>();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Set<String> anonymous = ConcurrentHashMap.newKeySet();
    private final Map<String, Service> servicesByControlUrl = new LinkedHashMap<>();
    private final Set<String> nonces = ConcurrentHashMap.newKeySet();
    private final Set<String> sids = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Map<String, String>> voipClients = new TreeMap<>();
    private final Map<String, Map<String, List<String>>> messageFilters = new ConcurrentHashMap<>();
    private final Document callBarring;
    private final SecureRandom random = new SecureRandom();

    Tr064Engine(File dataDir, StandInRouter router) throws Exception {
        this.dataDir = dataDir;
        this.router = router;
        final String userList = GetUserList.class.getAnnotation(Root.class).name();
        this.vendor = userList.substring(0, userList.length() - "GetUserList".length());
        loadProperties("router.properties", settings);
        final Properties stateFile = new Properties();
        loadProperties("state.properties", stateFile);
        for (String key : stateFile.stringPropertyNames()) {
            state.put(resolve(key), resolve(stateFile.getProperty(key)));
        }
        final Properties userFile = new Properties();
        loadProperties("users.properties", userFile);
        for (String key : userFile.stringPropertyNames()) {
            users.put(key, userFile.getProperty(key));
        }
        for (String line : Files.readAllLines(new File(dataDir, "anonymous.txt").toPath())) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                anonymous.add(resolve(line.trim()));
            }
        }
        loadDescriptions();
        callBarring = parse(new String(file("phonebooks", "callbarring.xml"), StandardCharsets.UTF_8));
    }

    String setting(String key) {
        return settings.getProperty(key);
    }

    /** The current value of a state variable, as set by the data and by earlier calls. */
    public String state(String variable) {
        return state.get(resolve(variable));
    }

    private void loadProperties(String name, Properties target) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(dataDir, name)), StandardCharsets.UTF_8)) {
            target.load(reader);
        }
    }

    private String resolve(String text) {
        return text.replace("{X}", vendor).replace("{M}", vendor.substring(2, vendor.indexOf('-')));
    }

    private byte[] file(String folder, String name) throws IOException {
        return Files.readAllBytes(new File(new File(dataDir, folder), name).toPath());
    }

    private void loadDescriptions() throws Exception {
        final Document description = parse(resolve(StandInRouter.readText(new File(dataDir, "tr64desc.xml"))));
        final NodeList serviceNodes = description.getElementsByTagNameNS("*", "service");
        for (int i = 0; i < serviceNodes.getLength(); i++) {
            final Element node = (Element) serviceNodes.item(i);
            final Service service = new Service(text(node, "serviceType"));
            final Document scpd = parse(resolve(StandInRouter.readText(new File(dataDir, text(node, "SCPDURL")))));
            final NodeList actionNodes = scpd.getElementsByTagNameNS("*", "action");
            for (int a = 0; a < actionNodes.getLength(); a++) {
                final Element action = (Element) actionNodes.item(a);
                final List<Argument> arguments = new ArrayList<>();
                final NodeList argumentNodes = action.getElementsByTagNameNS("*", "argument");
                for (int g = 0; g < argumentNodes.getLength(); g++) {
                    final Element argument = (Element) argumentNodes.item(g);
                    arguments.add(new Argument(text(argument, "name"), "in".equals(text(argument, "direction")),
                            text(argument, "relatedStateVariable")));
                }
                service.actions.put(text(action, "name"), arguments);
            }
            servicesByControlUrl.put(text(node, "controlURL"), service);
        }
    }

    boolean isControlUrl(String path) {
        return servicesByControlUrl.containsKey(path);
    }

    /**
     * One SOAP call on a control URL: digest check, action and argument check against the SCPD,
     * then the answer.
     */
    Reply control(String method, String requestUri, String path, String soapAction, String authorization, byte[] body) {
        final Service service = servicesByControlUrl.get(path);
        final String header = soapAction == null ? "" : soapAction.replace("\"", "").trim();
        final int hash = header.indexOf('#');
        final String actionName = hash < 0 ? "" : header.substring(hash + 1);
        try {
            if (hash < 0 || !header.substring(0, hash).equals(service.type) || !service.actions.containsKey(actionName)) {
                throw new Fault(401, "Invalid Action");
            }
            // Actions named in anonymous.txt skip the digest check entirely, whatever the
            // Authorization header holds.
            if (!anonymous.contains(service.type + "#" + actionName) && !authorized(method, requestUri, authorization)) {
                return new Reply(401, "<html><body>401 Unauthorized</body></html>", challenge());
            }
            final Map<String, String> in = readArguments(body, actionName);
            final List<Argument> arguments = service.actions.get(actionName);
            for (Argument argument : arguments) {
                if (argument.in && !in.containsKey(argument.name)) {
                    throw new Fault(402, "Invalid Args");
                }
            }
            final Map<String, String> out = new LinkedHashMap<>();
            perform(stripVendor(actionName), in, out, headerToken(body));
            final StringBuilder xml = new StringBuilder();
            xml.append("<?xml version=\"1.0\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
                    .append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                    .append("<u:").append(actionName).append("Response xmlns:u=\"").append(service.type).append("\">");
            for (Argument argument : arguments) {
                if (argument.in) {
                    // Any action whose name starts with Set copies each in argument into its
                    // related state variable exactly as sent. No allowed-value or range check from
                    // the SCPD is applied, so the UPnP argument errors 600 and 601 never arise
                    // here; only a missing in argument (402) is refused.
                    if (stripVendor(actionName).replace("{X}", "").startsWith("Set") && argument.stateVariable != null) {
                        state.put(argument.stateVariable, in.get(argument.name));
                    }
                    continue;
                }
                String value = out.get(stripVendor(argument.name));
                if (value == null) {
                    value = state.getOrDefault(argument.stateVariable, "");
                }
                xml.append('<').append(argument.name).append('>').append(escape(value))
                        .append("</").append(argument.name).append('>');
            }
            xml.append("</u:").append(actionName).append("Response></s:Body></s:Envelope>");
            return new Reply(200, xml.toString(), null);
        } catch (Fault fault) {
            return new Reply(500, "<?xml version=\"1.0\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                    + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><s:Fault>"
                    + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                    + "<UPnPError xmlns=\"urn:dslforum-org:control-1-0\"><errorCode>" + fault.code + "</errorCode>"
                    + "<errorDescription>" + escape(fault.getMessage()) + "</errorDescription></UPnPError>"
                    + "</detail></s:Fault></s:Body></s:Envelope>", null);
        } catch (Exception e) {
            // Exceptions other than Fault produce a 500 whose body is only the escaped exception
            // text, not a SOAP fault envelope.
            return new Reply(500, escape(String.valueOf(e)), null);
        }
    }

    private String stripVendor(String name) {
        return name.replace(vendor, "{X}");
    }

    private Map<String, String> readArguments(byte[] body, String actionName) throws Exception {
        final Map<String, String> arguments = new LinkedHashMap<>();
        final Document envelope = parse(new String(body, StandardCharsets.UTF_8));
        final NodeList actions = envelope.getElementsByTagNameNS("*", actionName);
        if (actions.getLength() == 0) {
            throw new Fault(402, "Invalid Args");
        }
        final NodeList children = actions.item(0).getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                final Element child = (Element) children.item(i);
                arguments.put(child.getLocalName() != null ? child.getLocalName() : child.getTagName(), child.getTextContent());
            }
        }
        return arguments;
    }

    /**
     * The actions whose answers are computed rather than read from the state variables; names
     * are given with "{X}" for the vendor prefix.
     */
    private void perform(String action, Map<String, String> in, Map<String, String> out, String token) throws Exception {
        final String secure = "https://127.0.0.1:" + router.getTlsPort();
        switch (action) {
            case "GetSecurityPort":
                out.put("NewSecurityPort", String.valueOf(router.getTlsPort()));
                break;
            case "{X}GetUserList": {
                final StringBuilder list = new StringBuilder("<List>");
                for (String user : new TreeMap<>(users).keySet()) {
                    if (!user.equals(setting("user.hidden"))) {
                        list.append("<Username").append(user.equals(state.get("LastUser")) ? " last_user=\"1\"" : "")
                                .append('>').append(escape(user)).append("</Username>");
                    }
                }
                out.put("New{X}UserList", list.append("</List>").toString());
                break;
            }
            case "{X}CreateUrlSID":
                out.put("New{X}UrlSID", "sid=" + newSid());
                break;
            case "{X}SendSupportData":
                state.put("SupportDataMode", in.get(resolve("New{X}SupportDataMode")));
                state.put("SupportDataStatus", "ok");
                break;
            case "GetInfo":
                out.put("NewCurrentLocalTime", OffsetDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
                break;
            case "SetConfig":
                if ("start".equals(in.get("NewAction"))) {
                    state.put("AuthState", "waitingforauth");
                    state.put("AuthToken", hex(8));
                    out.put("NewToken", state.get("AuthToken"));
                } else if ("stop".equals(in.get("NewAction"))) {
                    state.put("AuthState", "stopped");
                } else {
                    throw new Fault(402, "Invalid Args");
                }
                out.put("NewState", state.get("AuthState"));
                break;
            case "GetState":
                if ("waitingforauth".equals(state.get("AuthState")) && "true".equals(setting("auth.confirm"))) {
                    state.put("AuthState", "authenticated");
                }
                break;
            case "RegisterApp":
                users.put(in.get("NewAppUsername"), in.get("NewAppPassword"));
                state.put("AppRight", in.get("NewAppRight"));
                state.put("PhoneRight", in.get("NewPhoneRight"));
                state.put("NasRight", in.get("NewNasRight"));
                state.put("HomeautoRight", in.get("NewHomeautoRight"));
                break;
            case "SetAppMessageReceiver":
                out.put("EncryptionSecret", hex(16));
                out.put("BoxSenderId", hex(8));
                break;
            case "SetAppMessageFilter":
                messageFilters.computeIfAbsent(in.get("NewAppId"), id -> new ConcurrentHashMap<>())
                        .put(in.get("NewType"), in.get("NewFilter").isEmpty()
                                ? Collections.emptyList() : List.of(in.get("NewFilter").split(",")));
                break;
            case "GetAppMessageFilter": {
                final StringBuilder list = new StringBuilder("<List>");
                messageFilters.getOrDefault(in.get("NewAppId"), Collections.emptyMap()).forEach((type, values) -> {
                    for (String value : values) {
                        list.append("<Filter><Type>").append(escape(type)).append("</Type><Value>")
                                .append(escape(value)).append("</Value></Filter>");
                    }
                });
                out.put("NewFilterList", list.append("</List>").toString());
                break;
            }
            case "GetCallList":
                out.put("NewCallListURL", secure + "/calllist.lua?sid=" + newSid());
                break;
            case "GetPhonebookList":
                out.put("NewPhonebookList", String.join(",", phonebookIds()));
                break;
            case "GetPhonebook": {
                final String id = in.get("NewPhonebookID");
                if (!phonebookIds().contains(id)) {
                    throw new Fault(713, "Invalid array index");
                }
                final Element book = (Element) parse(new String(file("phonebooks", id + ".xml"), StandardCharsets.UTF_8))
                        .getElementsByTagName("phonebook").item(0);
                out.put("NewPhonebookName", book.getAttribute("name"));
                out.put("NewPhonebookExtraID", book.getAttribute("owner"));
                out.put("NewPhonebookURL", secure + "/phonebook.lua?sid=" + newSid() + "&pbid=" + id);
                break;
            }
            case "GetCallBarringList":
                out.put("NewPhonebookURL", secure + "/phonebook.lua?sid=" + newSid() + "&pbid=callbarring");
                break;
            case "SetCallBarringEntry":
                out.put("NewPhonebookEntryUniqueID", addCallBarringEntry(in.get("NewPhonebookEntryData")));
                break;
            case "DeleteCallBarringEntry":
                deleteCallBarringEntry(in.get("NewUniqueID"));
                break;
            case "{X}GetNumberOfClients":
                synchronized (voipClients) {
                    out.put("New{X}NumberOfClients", String.valueOf(voipClients.size()));
                }
                break;
            case "{X}GetClients": {
                final StringBuilder list = new StringBuilder("<List>");
                synchronized (voipClients) {
                    for (Map<String, String> client : voipClients.values()) {
                        list.append("<Item>");
                        // the incoming numbers are a list of their own, nested in the item
                        client.forEach((name, value) -> list.append('<').append(name).append('>')
                                .append(name.endsWith("InComingNumbers") ? value.replaceAll("^<[Ll]ist>|</[Ll]ist>$", "") : escape(value))
                                .append("</").append(name).append('>'));
                        list.append("</Item>");
                    }
                }
                out.put("New{X}ClientList", list.append("</List>").toString());
                break;
            }
            case "{X}GetClient":
            case "{X}GetClient2":
            case "{X}GetClient3": {
                final Map<String, String> client;
                synchronized (voipClients) {
                    client = voipClients.get(clientIndex(in));
                }
                if (client == null) {
                    throw new Fault(713, "Invalid array index");
                }
                client.forEach((name, value) -> out.put("New" + stripVendor(name), value));
                break;
            }
            case "{X}SetClient":
            case "{X}SetClient2":
            case "{X}SetClient3":
            case "{X}SetClient4":
                requireSecondFactor(token);
                setClient(in);
                break;
            // Actions not listed compute nothing. Their out arguments come only from the state
            // map, or an empty string when the variable is unset, so the reply is whatever the
            // data files and earlier Set calls left there.
            default:
                break;
        }
    }

    /**
     * A new or changed IP phone needs a second factor: an auth process (SetConfig) that the user
     * confirmed at the box, whose token the call carries in its SOAP header; else fault 866.
     */
    private void requireSecondFactor(String token) throws Fault {
        // The token must equal the one from the last SetConfig start. The state must have reached
        // authenticated, which GetState sets only when the auth.confirm setting is true; with any
        // other setting, the IP phone Set calls always fault.
        if (!"authenticated".equals(state.get("AuthState")) || token == null || !token.equals(state.get("AuthToken"))) {
            throw new Fault(866, "second factor authentication required");
        }
    }

    /** The auth token of a SOAP call's header, or null. */
    private static String headerToken(byte[] body) throws Exception {
        final NodeList tokens = parse(new String(body, StandardCharsets.UTF_8)).getElementsByTagNameNS("*", "token");
        return tokens.getLength() == 0 ? null : tokens.item(0).getTextContent().trim();
    }

    private int clientIndex(Map<String, String> in) throws Fault {
        try {
            final int index = Integer.parseInt(in.get(resolve("New{X}ClientIndex")));
            if (index < 0 || index > 9) {
                throw new Fault(713, "Invalid array index");
            }
            return index;
        } catch (NumberFormatException e) {
            throw new Fault(402, "Invalid Args");
        }
    }

    private void setClient(Map<String, String> in) throws Fault {
        final int index = clientIndex(in);
        final String password = in.get(resolve("New{X}ClientPassword"));
        if (password == null || password.length() < Integer.parseInt(state.getOrDefault(resolve("{X}ClientPasswordMinChars"), "0"))) {
            throw new Fault(402, "Invalid Args");
        }
        final Map<String, String> client = new LinkedHashMap<>();
        client.put(resolve("{X}ClientIndex"), String.valueOf(index));
        final String username = in.getOrDefault(resolve("New{X}ClientUsername"), "");
        client.put(resolve("{X}ClientUsername"), username.isEmpty() ? "user" + (620 + index) : username);
        client.put(resolve("{X}ClientRegistrar"), "127.0.0.1");
        client.put(resolve("{X}ClientRegistrarPort"), state.getOrDefault("SipPort", "5060"));
        client.put(resolve("{X}PhoneName"), in.get(resolve("New{X}PhoneName")));
        client.put(resolve("{X}ClientId"), in.getOrDefault(resolve("New{X}ClientId"), ""));
        client.put(resolve("{X}OutGoingNumber"), in.getOrDefault(resolve("New{X}OutGoingNumber"), ""));
        client.put(resolve("{X}InternalNumber"), String.valueOf(620 + index));
        client.put(resolve("{X}InComingNumbers"), in.getOrDefault(resolve("New{X}InComingNumbers"), ""));
        client.put(resolve("{X}ExternalRegistration"), in.getOrDefault(resolve("New{X}ExternalRegistration"), "0"));
        synchronized (voipClients) {
            voipClients.put(index, client);
        }
        users.put(client.get(resolve("{X}ClientUsername")), password);
    }

    private List<String> phonebookIds() {
        final List<String> ids = new ArrayList<>();
        final String[] names = new File(dataDir, "phonebooks").list();
        if (names != null) {
            for (String name : names) {
                if (name.matches("\\d+\\.xml")) {
                    ids.add(name.substring(0, name.length() - 4));
                }
            }
        }
        ids.sort((a, b) -> Integer.compare(Integer.parseInt(a), Integer.parseInt(b)));
        return ids;
    }

    private String addCallBarringEntry(String contactXml) throws Exception {
        final Element contact = (Element) callBarring.importNode(parse(contactXml).getDocumentElement(), true);
        synchronized (callBarring) {
            int max = -1;
            final NodeList ids = callBarring.getElementsByTagName("uniqueid");
            for (int i = 0; i < ids.getLength(); i++) {
                max = Math.max(max, Integer.parseInt(ids.item(i).getTextContent().trim()));
            }
            // a contact's unique id is unique among all phone books of the box
            for (String id : phonebookIds()) {
                final NodeList bookIds = parse(new String(file("phonebooks", id + ".xml"), StandardCharsets.UTF_8))
                        .getElementsByTagName("uniqueid");
                for (int i = 0; i < bookIds.getLength(); i++) {
                    max = Math.max(max, Integer.parseInt(bookIds.item(i).getTextContent().trim()));
                }
            }
            final NodeList existing = contact.getElementsByTagName("uniqueid");
            for (int i = existing.getLength() - 1; i >= 0; i--) {
                existing.item(i).getParentNode().removeChild(existing.item(i));
            }
            final Element uniqueId = callBarring.createElement("uniqueid");
            uniqueId.setTextContent(String.valueOf(max + 1));
            contact.appendChild(uniqueId);
            callBarring.getElementsByTagName("phonebook").item(0).appendChild(contact);
            return String.valueOf(max + 1);
        }
    }

    private void deleteCallBarringEntry(String uniqueId) throws Fault {
        synchronized (callBarring) {
            final NodeList contacts = callBarring.getElementsByTagName("contact");
            for (int i = 0; i < contacts.getLength(); i++) {
                final Element contact = (Element) contacts.item(i);
                if (uniqueId != null && uniqueId.trim().equals(text(contact, "uniqueid"))) {
                    contact.getParentNode().removeChild(contact);
                    return;
                }
            }
        }
        throw new Fault(714, "No such array entry in array");
    }

    /** Files named by URL: the call list, the phone books and the download folder; they need a sid. */
    byte[] file(String path, Map<String, String> query) throws Exception {
        if (needsSid(path)) {
            if (!sids.contains(query.getOrDefault("sid", ""))) {
                return new byte[0];
            }
            switch (path) {
                case "/calllist.lua":
                    return file(".", "calllist.xml");
                case "/phonebook.lua":
                    if ("callbarring".equals(query.get("pbid"))) {
                        synchronized (callBarring) {
                            return serialize(callBarring).getBytes(StandardCharsets.UTF_8);
                        }
                    }
                    return phonebookIds().contains(query.get("pbid")) ? file("phonebooks", query.get("pbid") + ".xml") : null;
                default:
                    final File file = new File(new File(dataDir, "files"), query.getOrDefault("path", ""));
                    return file.getCanonicalPath().startsWith(new File(dataDir, "files").getCanonicalPath() + File.separator)
                            && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            }
        }
        final String name = path.startsWith("/") ? path.substring(1) : path;
        if (name.matches("(scpd/)?[A-Za-z0-9_]+\\.xml") && !name.equals("calllist.xml")) {
            final File file = new File(dataDir, name);
            if (file.isFile()) {
                return resolve(StandInRouter.readText(file)).getBytes(StandardCharsets.UTF_8);
            }
        }
        // a door phone's camera picture (the camera is played by the stand-in too)
        final File camera = new File(new File(dataDir, "files"), name);
        if (name.matches("camera/[A-Za-z0-9_]+\\.png") && camera.isFile()) {
            return Files.readAllBytes(camera.toPath());
        }
        return null;
    }

    boolean needsSid(String path) {
        return path.equals("/calllist.lua") || path.equals("/phonebook.lua") || path.equals("/download.lua");
    }

    private String newSid() {
        final String sid = hex(8);
        // A sid is only ever added, never removed or expired. Any sid from any action opens every
        // sid-gated file, not just the one it was issued for.
        sids.add(sid);
        return sid;
    }

    private boolean authorized(String method, String requestUri, String authorization) throws Exception {
        if (authorization == null || !authorization.startsWith("Digest ")) {
            return false;
        }
        final Map<String, String> fields = new LinkedHashMap<>();
        for (String part : authorization.substring(7).split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
            final int eq = part.indexOf('=');
            if (eq > 0) {
                fields.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        final String password = users.get(fields.getOrDefault("username", ""));
        if (password == null || !nonces.contains(fields.getOrDefault("nonce", ""))
                || !requestUri.equals(fields.get("uri"))) {
            return false;
        }
        final String ha1 = md5(fields.get("username") + ":" + setting("realm") + ":" + password);
        final String ha2 = md5(method + ":" + fields.get("uri"));
        // The qop branch computes the RFC 2617 response, and the challenge always offers
        // qop="auth". A reply without qop is still accepted by the older nonce-only formula. The
        // nc value is never compared with earlier calls, and a nonce stays usable forever, because
        // nonces is only added to.
        final String expected = fields.containsKey("qop")
                ? md5(ha1 + ":" + fields.get("nonce") + ":" + fields.get("nc") + ":" + fields.get("cnonce") + ":" + fields.get("qop") + ":" + ha2)
                : md5(ha1 + ":" + fields.get("nonce") + ":" + ha2);
        final boolean ok = expected.equals(fields.get("response"));
        if (ok) {
            state.put("LastUser", fields.get("username"));
        }
        return ok;
    }

    private String challenge() {
        final String nonce = hex(8);
        nonces.add(nonce);
        // A new nonce is issued on every 401, so the set of accepted nonces grows with each
        // challenge.
        return "Digest realm=\"" + setting("realm") + "\", nonce=\"" + nonce + "\", algorithm=MD5, qop=\"auth\"";
    }

    private String hex(int bytes) {
        final byte[] data = new byte[bytes];
        random.nextBytes(data);
        final StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String md5(String text) throws Exception {
        final StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String text(Element parent, String child) {
        final NodeList nodes = parent.getElementsByTagNameNS("*", child);
        final NodeList plain = nodes.getLength() > 0 ? nodes : parent.getElementsByTagName(child);
        return plain.getLength() == 0 ? null : plain.item(0).getTextContent().trim();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Document parse(String xml) throws Exception {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try (InputStream in = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))) {
            return factory.newDocumentBuilder().parse(in);
        }
    }

    private static String serialize(Document document) throws Exception {
        final StringWriter writer = new StringWriter();
        final javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
        transformer.transform(new DOMSource((Node) document), new StreamResult(writer));
        return writer.toString();
    }
}
