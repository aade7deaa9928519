/*
 * Holds the parts of a box firmware version as plain mutable fields, with value equality over all
 * seven of them. The text form is the stored version string, with the build number appended when
 * one is set.
 */
package de.zalriza.efa.api.models.boxconfig;

import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * The internal box firmware version.
 */
public class JuisBoxVersion implements Serializable {

  private static final long serialVersionUID = -4445477426188464358L;

  private static final Pattern
      DIGITS_PATTERN = Pattern.compile("^(\\d+)$");
  private static final Pattern
      OPTIONAL_DIGITS_PATTERN = Pattern.compile("^(\\d+)?$");
  private static final Pattern
      SIGNED_DIGITS_PATTERN =
      Pattern.compile("^(([-]?)(\\d+))?$");

  private long buildType;
  private String buildTypeString;
  private long major;
  private long minor;
  private long patch;
  /**
   * A value of -1 leaves the build number out of toString.
   */
  private long buildNumber;
  private String versionString;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact runtime classes means a subclass instance never equals a base instance, even
    // with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    JuisBoxVersion that = (JuisBoxVersion) o;
    return major == that.major && minor == that.minor && patch == that.patch
        && buildNumber == that.buildNumber && buildType == that.buildType
        && Objects.equals(buildTypeString, that.buildTypeString)
        && Objects.equals(versionString, that.versionString);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal versions always share a hash code.
    return Objects.hash(major, minor, patch, buildNumber, buildType, buildTypeString,
        versionString);
  }

  /**
   * String representation: {@link #versionString}, followed by "." and {@link #buildNumber}
   * unless the build number is -1.
   */
  @Override
  public String toString() {
    // For example, "7.29" with build number 123 gives "7.29.123", and with -1 gives "7.29"; a null
    // version string prints as "null".
    return this.versionString + (this.buildNumber == -1 ? "" : "." + this.buildNumber);
  }

}
