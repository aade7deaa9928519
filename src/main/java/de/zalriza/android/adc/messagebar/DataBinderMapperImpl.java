package de.zalriza.android.adc.messagebar;

import androidx.databinding.MergedDataBinderMapper;

/**
 * Binding mapper of the messagebar library module, which the app's module mappers list among their
 * dependencies. None of that module's bound layouts is part of this app, so it maps none.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
