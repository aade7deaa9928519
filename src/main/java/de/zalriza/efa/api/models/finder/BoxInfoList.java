/*
 * A linked list of BoxInfo entries, one created for each added device, with locked copy, clear and
 * host lookup.
 */
package de.zalriza.efa.api.models.finder;

import util.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class BoxInfoList extends LinkedList<BoxInfo> {
    /**
     * Always wraps the device in a new BoxInfo at the end, even when another entry already holds
     * an equal device; a null device adds nothing and returns null.
     */
    public BoxInfo addDeviceInfo(UpnpDevice device) {
        synchronized (this) {
            if (device == null) {
                return null;
            }
            BoxInfo ret = new BoxInfo();
            ret.addDevice(device);
            this.add(ret);
            return ret;
        }
    }

    public synchronized BoxInfoList copy() {
        BoxInfoList ret = new BoxInfoList();
        Iterator<BoxInfo> iter = this.iterator();

        while (iter.hasNext()) {
            ret.addLast(iter.next().copy());
        }

        return ret;
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    /**
     * Compares against BoxInfo.getHost, which is a bare host name. A null or empty argument
     * returns null, as does no match.
     */
    public synchronized BoxInfo findByHost(String rootDevURL) {
        if (StringUtils.isEmpty(rootDevURL)) {
            return null;
        }

        Iterator<BoxInfo> it = this.iterator();
        while (it.hasNext()) {
            BoxInfo info = it.next();
            if (rootDevURL.equals(info.getHost())) {
                return info;
            }
        }

        return null;
    }
}
