/*
 * Holds the raw resource identifiers of the wizard module as int constants in a class that cannot
 * be instantiated. Each value is a compile-time constant, so Java fixes it into every class that
 * reads it at build time, and a changed value reaches a caller only when that caller is rebuilt.
 * No member holds state or computes anything, so code refers to the constants only by name.
 */
package de.zalriza.android.adc.wizard;

public final class R$raw {
    /**
     * The anim_ entries take consecutive values in declaration order. Code should name the
     * constant it wants rather than rely on that adjacency or on arithmetic between values.
     */
    public static final int anim_activate_mesh = 0x7f120000;

    public static final int anim_battery = 0x7f120001;

    public static final int anim_boost = 0x7f120002;

    public static final int anim_change_app = 0x7f120003;

    public static final int anim_checkmark_simple = 0x7f120004;

    public static final int anim_device_pulse = 0x7f120005;

    public static final int anim_diagnose = 0x7f120006;

    public static final int anim_eye = 0x7f120007;

    public static final int anim_fd350_distance = 0x7f120008;

    public static final int anim_fixed_house_wiring = 0x7f120009;

    public static final int anim_fritznotiz_scan = 0x7f12000a;

    public static final int anim_info_circle = 0x7f12000b;

    public static final int anim_process_qr_code_scan = 0x7f12000c;

    public static final int anim_progress_circular = 0x7f12000d;

    public static final int anim_progressbar_248w = 0x7f12000e;

    public static final int anim_progressbar_310w = 0x7f12000f;

    public static final int anim_progressbar_496w = 0x7f120010;

    public static final int anim_progressbar_nocountry_248w = 0x7f120011;

    public static final int anim_progressbar_nocountry_310w = 0x7f120012;

    public static final int anim_progressbar_nocountry_496w = 0x7f120013;

    public static final int anim_progressbar_nocountry_notelephony_248w = 0x7f120014;

    public static final int anim_progressbar_nocountry_notelephony_310w = 0x7f120015;

    public static final int anim_progressbar_nocountry_notelephony_496w = 0x7f120016;

    public static final int anim_progressbar_notelephony_248w = 0x7f120017;

    public static final int anim_progressbar_notelephony_310w = 0x7f120018;

    public static final int anim_progressbar_notelephony_496w = 0x7f120019;

    public static final int anim_save_settings = 0x7f12001a;

    public static final int anim_smiley_happy = 0x7f12001b;

    public static final int anim_state_indicators_combined = 0x7f12001c;

    public static final int anim_window_door_sensor = 0x7f12001d;

    /**
     * The progressbar entries form one group of three per step count, 2 through 9, each group
     * using the same three width suffixes, and their values also run consecutively.
     */
    public static final int progressbar_2steps_248width = 0x7f120021;

    public static final int progressbar_2steps_304width = 0x7f120022;

    public static final int progressbar_2steps_410width = 0x7f120023;

    public static final int progressbar_3steps_248width = 0x7f120024;

    public static final int progressbar_3steps_304width = 0x7f120025;

    public static final int progressbar_3steps_410width = 0x7f120026;

    public static final int progressbar_4steps_248width = 0x7f120027;

    public static final int progressbar_4steps_304width = 0x7f120028;

    public static final int progressbar_4steps_410width = 0x7f120029;

    public static final int progressbar_5steps_248width = 0x7f12002a;

    public static final int progressbar_5steps_304width = 0x7f12002b;

    public static final int progressbar_5steps_410width = 0x7f12002c;

    public static final int progressbar_6steps_248width = 0x7f12002d;

    public static final int progressbar_6steps_304width = 0x7f12002e;

    public static final int progressbar_6steps_410width = 0x7f12002f;

    public static final int progressbar_7steps_248width = 0x7f120030;

    public static final int progressbar_7steps_304width = 0x7f120031;

    public static final int progressbar_7steps_410width = 0x7f120032;

    public static final int progressbar_8steps_248width = 0x7f120033;

    public static final int progressbar_8steps_304width = 0x7f120034;

    public static final int progressbar_8steps_410width = 0x7f120035;

    public static final int progressbar_9steps_248width = 0x7f120036;

    public static final int progressbar_9steps_304width = 0x7f120037;

    public static final int progressbar_9steps_410width = 0x7f120038;

    /**
     * The private constructor stops instantiation from outside, since the class exists only to
     * carry static constants.
     */
    private R$raw() {
    }
}
