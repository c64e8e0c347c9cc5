// Stand-in for the mapper that data binding generates for its own baseAdapters module; that module has no layouts.
package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
