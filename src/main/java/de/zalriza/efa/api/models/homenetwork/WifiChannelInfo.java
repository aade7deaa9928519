package de.zalriza.efa.api.models.homenetwork;

import I6.c_2;

import org.jetbrains.annotations.Nullable;

/**
 * Channel details of a radio; every field is boxed and nullable, so absent values stay null rather
 * than 0.
 */
public class WifiChannelInfo {
	@c_2(value = "primary_freq")
	@Nullable
	private Integer primaryFreq;
	@c_2(value = "primary_center")
	@Nullable
	private Integer primaryCenter;
	@c_2(value = "channel_width")
	@Nullable
	private String channelWidth;
	@c_2(value = "secondary_center")
	@Nullable
	private Integer secondaryCenter;
	@c_2(value = "max_power")
	@Nullable
	private Integer maxPower;
}
