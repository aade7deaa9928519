/*
 * Stand-in for pjsua2 (a native SIP library that is not served): QoS traffic classes.
 */
package org.pjsip.pjsua2;

public final class pj_qos_type {
  public final static int PJ_QOS_TYPE_BEST_EFFORT = 0;
  public final static int PJ_QOS_TYPE_BACKGROUND = 1;
  public final static int PJ_QOS_TYPE_VIDEO = 2;
  public final static int PJ_QOS_TYPE_VOICE = 3;
  public final static int PJ_QOS_TYPE_CONTROL = 4;
}
