/*
 * Reads a devicestats root and skips unknown children because strict is off. Energy holds several
 * Stats blocks, while each other measure holds one StatisticModule.
 */
package de.zalriza.efa.api.models.smarthome;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Statistical data for measured values (energy, humidity, power, temperature, voltage).
 */
@Root(name = "devicestats", strict = false)
@SuppressWarnings("FieldCanBeLocal")
public class DeviceStatistics {
    /**
     * Not inline, so its entries are expected inside an energy wrapper element.
     */
    @ElementList(name = "energy", required = false)
    private List<Stats> energy;
    @Element(name = "humidity", required = false)
    private StatisticModule humidity;
    @Element(name = "power", required = false)
    private StatisticModule power;
    @Element(name = "temperature", required = false)
    private StatisticModule temperature;
    @Element(name = "voltage", required = false)
    private StatisticModule voltage;
}
