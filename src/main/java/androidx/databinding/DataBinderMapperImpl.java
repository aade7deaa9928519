/*
 * Joins five module mappers into one; a layout's binding comes from whichever joined mapper knows
 * that layout's id, so every module with bindings must be added here.
 */
package androidx.databinding;

/**
 * The app's root binding mapper (the binding compiler writes this class for each app), which
 * DataBindingUtil loads by this name: it joins the mappers of the app's modules, each of which
 * brings its own dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so only code in this package creates it.
   */
  DataBinderMapperImpl() {
    addMapper(new de.zalriza.android.fundamentals.DataBinderMapperImpl());
    addMapper(new de.zalriza.android.fritzapp.contacts.DataBinderMapperImpl());
    addMapper(new de.zalriza.android.fritzapp.telephony.DataBinderMapperImpl());
    addMapper(new de.zalriza.android.fritzapp.callhistory.DataBinderMapperImpl());
    addMapper(new de.zalriza.android.adc.boxlogin.DataBinderMapperImpl());
  }
}
