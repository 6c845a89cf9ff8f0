package androidx.databinding;

/**
 * The app-level mapper the data-binding compiler generates. DataBindingUtil instantiates exactly
 * this class; it merges the mapper of each module that has binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.callalio.hzhomework.students.DataBinderMapperImpl());
  }
}
