/*
 * searchServices starts one background thread. That thread clears the found boxes, merges M-SEARCH
 * answers with the configured known hosts, reads each device's description and groups the
 * described devices by host. It tells the listeners about each device, about each new box, and
 * once at the end. Other threads read the boxes and change the config and the listeners meanwhile,
 * hence the lock on the box list, the copy-on-write listener list and the volatile config and
 * thread fields. findBoxAt runs the same probe for one host on the caller's thread.
 */
package app.impl;

import boxapi.FinderConfig;
import app.client.BoxFinder;
import app.client.DefaultFinderConfig;
import app.client.JasonBoxInfoLoader;
import app.validation.DefaultLogger;

import boxapi.BoxListener;

import de.zalriza.efa.api.models.finder.BoxInfo;
import de.zalriza.efa.api.models.finder.BoxInfoList;
import de.zalriza.efa.api.models.finder.UpnpDevice;
import de.zalriza.efa.core.soap.scpd.SoapDesc;
import de.zalriza.efa.core.soap.scpd.interfaces.SoapDescService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;
import support.Logger;

/**
 * Finds boxes in the local network: an SSDP M-SEARCH for the searched device types, and a probe of
 * each known host's description (http://host:49000/tr64desc.xml). Each device that answers with a
 * description is grouped by host into a {@link BoxInfo}, which gets the host's box info file and
 * is handed to the listeners.
 */
public class DefaultBoxFinder extends BoxFinder {

	/** Port and path of the description that a known host is asked for. */
	public static final int DESCRIPTION_PORT = 49000;
	public static final String DESCRIPTION_PATH = "/tr64desc.xml";
	public static final String GATEWAY_URN = "urn:dslforum-org:device:InternetGatewayDevice:1";

	/**
	 * Name of the setting (host:port) that points the M-SEARCH elsewhere than the SSDP multicast
	 * address, so that runs and tests stay on this machine.
	 */
	public static final String SSDP_ADDRESS_SETTING = "fritzapp.ssdpAddress";
	/**
	 * Used when the setting is unset; any value must be host:port, split at its last colon.
	 */
	private static final String SSDP_ADDRESS = "239.255.255.250:1900";
	/** How long answers to the M-SEARCH are collected. */
	private static final int SSDP_WAIT_MILLIS = 3000;

	/**
	 * Listeners may be added or removed while the search thread iterates; each loop walks a
	 * snapshot and never throws for a concurrent change.
	 */
	private final List<BoxListener> listeners = new CopyOnWriteArrayList<>();
	private final BoxInfoList boxes = new BoxInfoList();
	/**
	 * A search reads this once at its start, so a setConfig during a search affects only the next
	 * one.
	 */
	private volatile FinderConfig config = new DefaultFinderConfig();
	private volatile Thread searchThread;

	@Override
	public synchronized boolean searchServices(@NotNull String... services) {
		if (isSearching()) {
			return false;
		}
		final FinderConfig searchConfig = config;
		final String[] targets = services.clone();
		searchThread = new Thread(() -> search(searchConfig, targets), "BoxFinder");
		searchThread.start();
		return true;
	}

	@Override
	public boolean isRunning() {
		return isSearching();
	}

	@Override
	public BoxInfoList getBoxes() {
		return boxes.copy();
	}

	@Override
	public void setConfig(FinderConfig config) {
		this.config = config != null ? config : new DefaultFinderConfig();
	}

	@Override
	public boolean isSearching() {
		final Thread thread = searchThread;
		return thread != null && thread.isAlive();
	}

	@Override
	public void addListener(BoxListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(BoxListener listener) {
		listeners.remove(listener);
	}

	/**
	 * True when a found box offers all of the desired services; the tags are not looked at.
	 */
	@Override
	public boolean matchServices(@NotNull List<String> desiredServices, List<String> desiredTags) {
		// Example: with desired [A, B], a device offering only A fails and a device offering both
		// succeeds; an empty desired list succeeds on any gateway device, and no boxes gives
		// false.
		for (BoxInfo box : getBoxes()) {
			for (UpnpDevice device : box.getGatewayDevices()) {
				boolean all = true;
				for (String service : desiredServices) {
					all &= device.hasService(service);
				}
				if (all) {
					return true;
				}
			}
		}
		return false;
	}

	private void search(FinderConfig config, String[] targets) {
		final Logger logger = loggerOf(config);
		synchronized (boxes) {
			boxes.clear();
		}
		// Keyed by location string: a device that answers several targets, or answers repeatedly,
		// counts once, and the insertion order is kept.
		final Map<String, UpnpDevice> devices = new LinkedHashMap<>();
		if (config.isUpnpEnabled() && targets.length > 0) {
			for (UpnpDevice device : mSearch(config, targets)) {
				devices.put(device.getLocation().toString(), device);
			}
		}
		final String[] knownHosts = config.getKnownHosts();
		for (String host : knownHosts != null ? knownHosts : new String[0]) {
			final UpnpDevice device = knownHostDevice(host);
			// A known host that M-SEARCH already found at the same location string is not added
			// twice.
			if (device != null && !devices.containsKey(device.getLocation().toString())) {
				devices.put(device.getLocation().toString(), device);
			}
		}
		for (UpnpDevice device : devices.values()) {
			// A device without a readable description gets no listener events and joins no box.
			if (!readDescription(config, device)) {
				continue;
			}
			for (BoxListener listener : listeners) {
				listener.onUpnpDeviceAdded(device);
			}
			final BoxInfo box;
			final boolean isNew;
			synchronized (boxes) {
				BoxInfo known = null;
				for (BoxInfo candidate : boxes) {
					if (candidate.getHost().equals(device.getLocation().getHost())) {
						known = candidate;
					}
				}
				isNew = known == null;
				// A new host gets a new box from the device; otherwise the device joins the known
				// box, and if several boxes match, the last one wins.
				box = isNew ? boxes.addDeviceInfo(device) : known;
				if (!isNew) {
					box.addDevice(device);
				}
			}
			// The box info file is fetched outside the lock, since it is a network call, and
			// before onBoxFound, so listeners see it set.
			if (isNew) {
				box.setJasonBoxInfo(JasonBoxInfoLoader.loadJasonBoxInfo(
						hostWithPort(device.getLocation()), config.getTimeoutMillis(), config.getUserAgent(), logger));
				for (BoxListener listener : listeners) {
					listener.onBoxFound(box);
				}
			}
			for (BoxListener listener : listeners) {
				listener.onBoxDeviceEvent(BoxListener.BoxDeviceEvent.BOX_DEVICE_FOUND, box, device);
			}
		}
		for (BoxListener listener : listeners) {
			listener.onSearchComplete();
		}
	}

	/**
	 * The box at [host], found through its description, or null when nothing answers there.
	 */
	public static BoxInfo findBoxAt(String host, FinderConfig config) {
		final UpnpDevice device = knownHostDevice(host);
		if (device == null || !readDescription(config, device)) {
			return null;
		}
		final BoxInfo box = new BoxInfo();
		box.addDevice(device);
		box.setJasonBoxInfo(JasonBoxInfoLoader.loadJasonBoxInfo(
				hostWithPort(device.getLocation()), config.getTimeoutMillis(), config.getUserAgent(), loggerOf(config)));
		return box;
	}

	private static UpnpDevice knownHostDevice(String host) {
		try {
			final String urlHost = host.contains(":") && !host.startsWith("[") ? "[" + host + "]" : host;
			return new UpnpDevice(GATEWAY_URN, null, new URL("http", urlHost, DESCRIPTION_PORT, DESCRIPTION_PATH), null);
		} catch (IOException e) {
			return null;
		}
	}

	private static Logger loggerOf(FinderConfig config) {
		final Logger logger = config.getCache();
		return logger != null ? logger : new DefaultLogger();
	}

	private static String hostWithPort(URL location) {
		return location.getHost() + ":" + (location.getPort() != -1 ? location.getPort() : location.getDefaultPort());
	}

	/**
	 * Fetches the device's description; true when it came and was stored on the device.
	 */
	private static boolean readDescription(FinderConfig config, UpnpDevice device) {
		final URL location = device.getLocation();
		try {
			final SoapDescService service = JasonBoxInfoLoader.INSTANCE.createRetrofit(
					hostWithPort(location), config.getTimeoutMillis(), config.getUserAgent()).create(SoapDescService.class);
			// Leading slashes are stripped, so /tr64desc.xml is requested as tr64desc.xml; the
			// call is synchronous.
			final Response<SoapDesc> response = service.getSoapDesc(location.getPath().replaceFirst("^/+", "")).execute();
			final SoapDesc desc = response.isSuccessful() ? response.body() : null;
			if (desc == null || desc.device == null) {
				loggerOf(config).debug("box search: no description at " + location);
				return false;
			}
			device.setSoapDesc(desc);
			device.setActive(true);
			return true;
		} catch (Exception e) {
			// Any failure counts as no description, so one host that does not answer does not stop
			// the search.
			loggerOf(config).debug("box search: no description at " + location + " (" + e.getMessage() + ")");
			return false;
		}
	}

	/**
	 * Sends one M-SEARCH per target and collects the answers for a while; each answer with a
	 * location becomes a device.
	 */
	private static List<UpnpDevice> mSearch(FinderConfig config, String[] targets) {
		final List<UpnpDevice> found = new ArrayList<>();
		final String address = System.getProperty(SSDP_ADDRESS_SETTING, SSDP_ADDRESS);
		final int colon = address.lastIndexOf(':');
		try (DatagramSocket socket = new DatagramSocket()) {
			final InetAddress group = InetAddress.getByName(address.substring(0, colon));
			final int port = Integer.parseInt(address.substring(colon + 1));
			for (String target : targets) {
				final byte[] request = ("M-SEARCH * HTTP/1.1\r\n"
						+ "HOST: " + address + "\r\n"
						+ "MAN: \"ssdp:discover\"\r\n"
						+ "MX: 2\r\n"
						+ "ST: " + target + "\r\n"
						+ "USER-AGENT: " + config.getUserAgent() + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
				socket.send(new DatagramPacket(request, request.length, group, port));
			}
			// The wait is capped at 3000 ms: a 1500 ms timeout waits 1.5 s and a 10000 ms one
			// waits 3 s, while a zero or negative timeout skips receiving.
			final long end = System.currentTimeMillis() + Math.min(SSDP_WAIT_MILLIS, config.getTimeoutMillis());
			// One buffer is reused; each answer is decoded before the next receive overwrites it,
			// and a longer answer is cut to 2048 bytes.
			final byte[] buffer = new byte[2048];
			long left;
			while ((left = end - System.currentTimeMillis()) > 0) {
				// Set to the time left, so the last receive ends with the window; the loop
				// condition keeps it above zero, since zero would mean waiting forever.
				socket.setSoTimeout((int) left);
				final DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
				try {
					socket.receive(answer);
				} catch (SocketTimeoutException e) {
					break;
				}
				final UpnpDevice device = parseAnswer(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.US_ASCII));
				if (device != null && Arrays.asList(targets).contains(device.getUrn())) {
					found.add(device);
				}
			}
		} catch (Exception e) {
			loggerOf(config).debug("box search: M-SEARCH failed (" + e.getMessage() + ")");
		}
		return found;
	}

	private static UpnpDevice parseAnswer(String answer) {
		final Map<String, String> headers = new LinkedHashMap<>();
		for (String line : answer.split("\r\n")) {
			final int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toUpperCase(Locale.US), line.substring(colon + 1).trim());
			}
		}
		final String location = headers.get("LOCATION");
		if (location == null) {
			return null;
		}
		final String usn = headers.get("USN");
		// USN uuid:x::urn:y gives udn uuid:x; a USN without :: is kept whole, and no USN gives
		// null.
		final String udn = usn != null && usn.contains("::") ? usn.substring(0, usn.indexOf("::")) : usn;
		try {
			return new UpnpDevice(headers.get("ST"), udn, new URL(location), headers.get("SERVER"));
		} catch (IOException e) {
			return null;
		}
	}
}
