/*
 * Channel details for a wireless interface. Every field is boxed and @Nullable, so a missing key
 * stays null instead of defaulting to 0.
 */
package de.zalriza.efa.api.models.homenetwork;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public class WifiChannelInfo {
	@SerializedName(value = "primary_freq")
	@Nullable
	private Integer primaryFreq;
	@SerializedName(value = "primary_center")
	@Nullable
	private Integer primaryCenter;
	@SerializedName(value = "channel_width")
	@Nullable
	private String channelWidth;
	@SerializedName(value = "secondary_center")
	@Nullable
	private Integer secondaryCenter;
	@SerializedName(value = "max_power")
	@Nullable
	private Integer maxPower;
}
